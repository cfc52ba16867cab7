/*
 * Checks inviting a phone number from each place the invitation screen opens: the settings menu, a
 * group's shop list and a shop's own page. A successful send shows a confirmation whose OK starts
 * two SMS composer intents, which assertSmsComposers reads back; a refused send shows a message
 * dialog instead. Other tests cover the number checks, a group deleted while its shop list is
 * open, the sign-up offer shown to a just-invited number, and copying the invitation code.
 */
package com.BeldaTro;

import static com.BeldaTro.GroupsTest.modify;
import static com.BeldaTro.GroupsTest.page;
import static com.BeldaTro.GroupsTest.tile;
import static com.BeldaTro.SignUpTest.message;
import static com.BeldaTro.SignUpTest.press;
import static com.BeldaTro.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G8 invitations by phone number and G9 the invitation code, against the stand-in shop server. */
public class InvitationTest extends AppTestBase
{
	/** After the success dialog's OK: the invitation text, then the store link (the latest comes first here), both to the number. */
	private static void assertSmsComposers(Activity from, String number)
	{
		Intent link = shadowOf(from).getNextStartedActivity();
		Intent text = shadowOf(from).getNextStartedActivity();
		// The text intent is a SENDTO to an smsto address and only the end of its body is fixed;
		// the link intent's body must equal the store address exactly.
		assertEquals(Intent.ACTION_SENDTO, text.getAction());
		assertEquals("smsto:" + number, text.getDataString());
		assertTrue(text.getStringExtra("sms_body").endsWith("에서 당신을 초대합니다.\r\n아래 링크로 이동 후 플레이스토어로 앱을 설치해주세요"));
		assertEquals("smsto:" + number, link.getDataString());
		assertEquals("https://play.google.com/store/apps/details?id=com.BeldaTro", link.getStringExtra("sms_body"));
	}

	@Test
	public void aManagerInvitesANumberFromTheMenuAndTheSmsComposersOpen()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		shadowOf(shell).clickMenuItem(R.id.settings_menu);
		shadowOf(dialog()).clickOnItem(1);
		Activity_Invitation invitation = next(shell, Activity_Invitation.class);
		type(invitation, R.id.Activity_Invitation_edtPhone, "010 5555 6666");
		invitation.findViewById(R.id.Activity_Invitation_btnSendMsg).performClick();
		AlertDialog done = dialog();
		// The message is compared exactly, trailing spaces included.
		assertEquals("정상적으로 등록 되었습니다. \r\n\r\n초대 메세지를 보냅니다.  ", message(done));
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertSmsComposers(invitation, "010 5555 6666");

		// The number is registered now.
		invitation.findViewById(R.id.Activity_Invitation_btnSendMsg).performClick();
		assertEquals("선택하신 전화번호는 이미 등록되어 있습니다.", message(dialog()));
	}

	@Test
	public void theNumberIsCheckedAndOnlyAMobileNumberIsSent()
	{
		BeautyShopActivity shell = shell("seoul", "seoul1234");
		page(shell, R.id.activity_beauty_shop_btnGroup);
		tile(shell.findViewById(R.id.fragment_group_2_LinearLayout), "강남대리점").performClick();
		ActivityShopList list = next(shell, ActivityShopList.class);
		shadowOf(list).clickMenuItem(R.id.menu_invitation);
		Activity_Invitation invitation = next(list, Activity_Invitation.class);
		// Each case pairs an input with the refusal it must produce: empty input, a number outside
		// the mobile range, and one too short. The quoted '01012345' shows that the hyphens of
		// 010-123-45 are stripped before the check.
		String[][] cases = {
			{"", "전화번호를 입력하십시오"},
			{"02-1234-5678", "정상적인 전화번호를 입력하세요. \r\n\r\n'02-1234-5678' "},
			{"010-123-45", "정상적인 전화번호를 입력하세요. \r\n\r\n'01012345' "},
		};
		for (String[] c : cases)
		{
			type(invitation, R.id.Activity_Invitation_edtPhone, c[0]);
			invitation.findViewById(R.id.Activity_Invitation_btnSendMsg).performClick();
			AlertDialog refused = dialog();
			assertEquals(c[1], message(refused));
			refused.dismiss();
		}
		type(invitation, R.id.Activity_Invitation_edtPhone, "010 2000 0001");
		invitation.findViewById(R.id.Activity_Invitation_btnSendMsg).performClick();
		assertEquals("선택하신 전화번호는 이미 등록되어 있습니다.", message(dialog()));
		// Four sends reach this point but only one request with id 75 is logged, so the three
		// refused inputs never produced that request.
		assertEquals(1, server.receivedRequests().stream().filter(id -> id == 75).count());
	}

	@Test
	public void anInvitationIntoAGroupDeletedMeanwhileOffersACallInstead()
	{
		BeautyShopActivity shell = shell("admin", "admin1234");
		page(shell, R.id.activity_beauty_shop_btnGroup);
		shell.findViewById(R.id.fragment_group_master_btnArea1).performClick();
		ActivityGroupMaster area = next(shell, ActivityGroupMaster.class);
		tile(area.findViewById(R.id.activity_group_master_layout), "서울지사").performClick();
		ActivityGroup_2_Master groups = next(area, ActivityGroup_2_Master.class);
		View root = groups.findViewById(R.id.activity_group_master_layout);
		tile(root, "강남대리점").performClick();
		ActivityShopList list = next(groups, ActivityShopList.class);
		// The group is deleted from the level-2 screen while the shop list opened from it is still
		// alive; waiting for request 8 makes sure the deletion has reached the server before the
		// invitation is sent.
		modify(root, "강남대리점", null);
		waitFor("the group's deletion", () -> server.receivedRequests().contains(8));

		shadowOf(list).clickMenuItem(R.id.menu_invitation);
		Activity_Invitation invitation = next(list, Activity_Invitation.class);
		type(invitation, R.id.Activity_Invitation_edtPhone, "01055556666");
		invitation.findViewById(R.id.Activity_Invitation_btnSendMsg).performClick();
		AlertDialog refused = dialog();
		assertEquals("알수 없는 그룹입니다. 관리자한테 문의하세요.", message(refused));
		press(refused, DialogInterface.BUTTON_POSITIVE);
		// OK on this refusal starts a dial intent rather than an SMS composer.
		assertEquals("tel:010-0000-0000", shadowOf(invitation).getNextStartedActivity().getDataString());
	}

	@Test
	public void aShopInvitesFromItsInvitationPage()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		page(shell, R.id.activity_beauty_shop_btnInvitation);
		type(shell, R.id.Activity_Invitation_edtPhone, "01077771111");
		shell.findViewById(R.id.Activity_Invitation_btnSendMsg).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertSmsComposers(shell, "01077771111");

		// The invited number has given nothing yet: the app started on it offers the sign-up.
		Host.close(shell, main);
		((myApplication) shell.getApplication()).m_NetClient.Disconnect();
		shadowOf((TelephonyManager) shell.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821077771111");
		start();
		waitFor("the sign-up offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).endsWith("에 가입을 원하시면 확인버튼을 눌러주세요"));
	}

	@Test
	public void theInvitationCodeShowsWithItsCopyButton()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		FragmentSettings settings = new FragmentSettings();
		// The fragment is added straight into the shell's content and committed now, so its view
		// exists for the next line.
		shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
		settings.getView().findViewById(R.id.btnInvitation).performClick();
		AlertDialog code = dialog();
		assertEquals("12345678", message(code));
		// OK copies the shown code to the clipboard and reports it with a toast.
		press(code, DialogInterface.BUTTON_POSITIVE);
		ClipboardManager clipboard = (ClipboardManager) shell.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("초대 코드를 클립보드에 복사했습니다", ShadowToast.getTextOfLatestToast());
	}
}
