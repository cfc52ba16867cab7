/*
 * Drives sign-up from the login screen through ActivityReg, the completion of a shop's information
 * after a login, and the terms screen, checking dialog messages and which request ids reached
 * `server`. Screens chain through next, and dialogs are answered with press or dismiss. Each
 * finished screen's result is passed back by hand with returnResult, first from the sign-up screen
 * to the login screen and then from there to main. The form's checks run in a fixed order, and the
 * tests rely on that order to get one message per try.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** R1 sign-up, R2 completing the shop's information and R3 the terms, against the stand-in shop server. */
public class SignUpTest extends AppTestBase
{
	/**
	 * The login screen that started sign-up; the sign-up result is passed back through it.
	 */
	private Activity_Login m_login;

	private ActivityReg signUpScreen()
	{
		start();
		m_login = next(main, Activity_Login.class);
		m_login.findViewById(R.id.activity_login_btnReg).performClick();
		// Sign-up opens from the login screen's register button.
		return next(m_login, ActivityReg.class);
	}

	static String message(AlertDialog dialog)
	{
		// An AlertDialog shows its message text in the android.R.id.message view.
		return text(dialog, android.R.id.message);
	}

	static void type(Activity screen, int id, String text)
	{
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Lifts a finger off the view, as the address fields listen for. */
	static void tap(View view)
	{
		// Only the up event is sent, with downTime 0 at position 0,0, because the address fields
		// react to ACTION_UP.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Picks an entry of the list dialog on screen. */
	void pick(String item)
	{
		AlertDialog list = dialog();
		// Clicks the item's position in the dialog's list, so the name must be one of the items
		// shown.
		shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(item));
	}

	private void fillShop(ActivityReg reg, String code, String id, String regNo, String phone)
	{
		type(reg, R.id.dlg_reg_edtInvitationCode, code);
		type(reg, R.id.dlg_reg_edtShop, "별빛미용실");
		type(reg, R.id.dlg_reg_edtUser, "윤별빛");
		type(reg, R.id.dlg_reg_edtPhone, phone);
		type(reg, R.id.dlg_reg_edtAddr1, "서울특별시");
		type(reg, R.id.dlg_reg_edtRegNumber, regNo);
		type(reg, R.id.dlg_reg_edtID, id);
		type(reg, R.id.dlg_reg_edtPW, "star1234");
		((CheckBox) reg.findViewById(R.id.activity_reg_chk_Agree)).setChecked(true);
	}

	/** Presses a button of the dialog and lets its listener run. */
	static void press(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		// Button listeners may post work to the main looper; running it lets the next dialog
		// appear, or the screen finish, before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands what `from` returned to `to`, which started it. */
	static void returnResult(Activity from, Activity to)
	{
		ShadowActivity shadow = shadowOf(from);
		// receiveResult matches the result to its request by intent, so the intent names from's
		// class as the screen `to` started.
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void aShopSignsUpFromTheLoginScreenAndItsLoginRuns()
	{
		ActivityReg reg = signUpScreen();
		myApplication app = (myApplication) reg.getApplication();
		// The terms screen opens from the agree button; here the test only checks that it opened.
		reg.findViewById(R.id.activity_reg_btn_Agree).performClick();
		next(reg, Activity_Reg_Agree.class);

		fillShop(reg, "1234-5678", "star", "3000000001", "01077778888");
		// Address levels load in the background: level 0 must be filled before the province dialog
		// has items, and level 1 after a province is picked.
		waitFor("the provinces", () -> app.m_GetAddrArea.GetCount(0) > 0);
		tap(reg.findViewById(R.id.dlg_reg_edtAddr1));
		pick("서울특별시");
		waitFor("the districts", () -> app.m_GetAddrArea.GetCount(1) > 0);
		tap(reg.findViewById(R.id.dlg_reg_edtAddr2));
		pick("강남구");
		// The third address part comes from a text-input dialog and is copied into edtAddr3 on OK.
		reg.findViewById(R.id.dlg_reg_btn_input_addr3).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.dlg_input_edtInput)).setText("역삼동");
		input.findViewById(R.id.dlg_input_btnOK).performClick();
		assertEquals("역삼동", ((EditText) reg.findViewById(R.id.dlg_reg_edtAddr3)).getText().toString());

		reg.findViewById(R.id.activity_reg_btnReg).performClick();
		AlertDialog done = dialog();
		assertEquals("정상적으로 가입이 되었습니다. \n\n관리자한테 승인확인 문자 메세지를 보냅니다. ", message(done));
		// OK on the success dialog finishes the sign-up screen; its result finishes the login
		// screen, and that result makes main show the waiting-for-approval message.
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
		returnResult(reg, m_login);
		assertTrue(m_login.isFinishing());
		returnResult(m_login, main);
		// The new shop exists and waits for its approval.
		assertEquals("승인 대기 중입니다.", message(dialog()));
		assertTrue(server.receivedRequests().contains(87));
	}

	@Test
	public void loginResultFiveCompletesTheShopsInformationThenLogsIn()
	{
		start();
		// newshop's login answers with a dialog whose OK opens ActivityReg to complete the shop,
		// with the invitation code field hidden.
		login("newshop", "newshop1234", false);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		ActivityReg reg = next(main, ActivityReg.class);
		assertEquals(View.GONE, reg.findViewById(R.id.dlg_reg_edtInvitationCode).getVisibility());
		fillShop(reg, "", "newshop", "3000000002", "010-2000-0003");
		reg.findViewById(R.id.activity_reg_btnReg).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Completing the form logs the shop in, so main goes on to notifications with the shop
		// name that was entered.
		returnResult(reg, main);
		next(main, Activity_Notification.class);
		assertEquals("별빛미용실", ((myApplication) main.getApplication()).GetShopName());
		assertTrue(server.receivedRequests().contains(86));
	}

	@Test
	public void theTermsScreenShowsTheTermsTheServerSends()
	{
		ActivityReg reg = signUpScreen();
		reg.findViewById(R.id.activity_reg_btn_Agree).performClick();
		Activity_Reg_Agree agree = next(reg, Activity_Reg_Agree.class);
		TextView text = agree.findViewById(R.id.activity_reg_agree_text);
		// The terms text arrives in the server's reply, so the test waits for its first line.
		waitFor("the server's terms", () -> text.getText().toString().startsWith("제1조 (목적)\n"));
		assertTrue(server.receivedRequests().contains(106));
	}

	@Test
	public void eachWrongEntryIsRefusedWithItsMessageAndOnlyTheRightOneIsSent()
	{
		ActivityReg reg = signUpScreen();
		// Each row holds the field to change, the text to type and the message expected next;
		// field 0 changes nothing, and the agree checkbox id ticks the box. The first nine rows
		// fill the form in check order, each message naming the next empty field. The last three
		// hit format checks: a Hangul ID, a 12-character registration number with dashes instead
		// of 10 digits, and a password with a dash.
		Object[][] steps = {
			{0, "", "개인정보 수집 및 이용에 동의해 주십시요."},
			{R.id.activity_reg_chk_Agree, "", "초대 코드를 입력하십시요."},
			{R.id.dlg_reg_edtInvitationCode, "12345678", "업체명을 입력하십시요"},
			{R.id.dlg_reg_edtShop, "별빛미용실", "대표자명을 입력하십시요"},
			{R.id.dlg_reg_edtUser, "윤별빛", "전화번호를 입력하십시요"},
			{R.id.dlg_reg_edtPhone, "01077778888", "주소를 입력하십시요"},
			{R.id.dlg_reg_edtAddr1, "서울특별시", "사업자 번호를 입력하십시요"},
			{R.id.dlg_reg_edtRegNumber, "300-00-00001", "아이디를 입력하십시요"},
			{R.id.dlg_reg_edtID, "별빛", "패스워드를 입력하십시요"},
			{R.id.dlg_reg_edtPW, "star1234", "영문/숫자만 입력가능합니다"},
			{R.id.dlg_reg_edtID, "star", "사업자 번호(10자리)를 입력하십시요"},
			{R.id.dlg_reg_edtPW, "star-1234", "영문/숫자만 입력가능합니다"},
		};
		for (Object[] step : steps)
		{
			int field = (Integer) step[0];
			if (field == R.id.activity_reg_chk_Agree)
				((CheckBox) reg.findViewById(field)).setChecked(true);
			else if (field != 0)
				type(reg, field, (String) step[1]);
			reg.findViewById(R.id.activity_reg_btnReg).performClick();
			AlertDialog refused = dialog();
			assertEquals(step[2], message(refused));
			refused.dismiss();
		}
		// Fixing both fields lets the form through; exactly one request 87 shows that no refused
		// try reached the server.
		type(reg, R.id.dlg_reg_edtPW, "star1234");
		type(reg, R.id.dlg_reg_edtRegNumber, "3000000001");
		reg.findViewById(R.id.activity_reg_btnReg).performClick();
		assertTrue(message(dialog()).startsWith("정상적으로 가입이 되었습니다."));
		assertEquals(1, server.receivedRequests().stream().filter(id -> id == 87).count());
	}

	@Test
	public void eachRefusalOfTheServerShowsItsMessageAndAPersonalMemberSignsUp()
	{
		ActivityReg reg = signUpScreen();
		// Each row holds invitation code, ID, registration number, phone and the message of the
		// server's refusal; each row differs from the accepted entry in one value.
		String[][] tries = {
			{"87654321", "star", "3000000001", "01077778888", "초대 코드 사용 기간이 만료되었습니다. "},
			{"11112222", "star", "3000000001", "01077778888", "등록되지 않은 초대 코드입니다. \r\n\r\n관리자한테 문의하세요"},
			{"12345678", "shop1", "3000000001", "01077778888", "아이디가 사용되고 있습니다. \r\n\r\n다른 아이디를 입력하세요."},
			{"12345678", "star", "2000000001", "01077778888", "사업자 번호가 사용중입니다. \r\n\r\n사업자 번호를 확인하세요."},
			{"12345678", "star", "2000000002", "01077778888", "입력하신 사업자 번호는 현재 승인 대기중입니다."},
			{"12345678", "star", "3000000001", "010-2000-0001", "핸드폰 번호가 사용중입니다. \r\n\r\n관리자한테 문의하세요."},
		};
		for (String[] t : tries)
		{
			// fillShop sets every field again, so each try starts from the same form with only its
			// own values changed.
			fillShop(reg, t[0], t[1], t[2], t[3]);
			reg.findViewById(R.id.activity_reg_btnReg).performClick();
			AlertDialog refused = dialog();
			assertEquals(t[4], message(refused));
			refused.dismiss();
		}

		// A personal member fills the personal form alone: no code, shop name or registration number.
		reg.findViewById(R.id.dlg_reg_radioNormal).performClick();
		type(reg, R.id.dlg_reg_edtInvitationCode, "");
		type(reg, R.id.dlg_reg_edtShop, "");
		type(reg, R.id.dlg_reg_edtRegNumber, "");
		type(reg, R.id.dlg_reg_edtPhone, "01077778888");
		reg.findViewById(R.id.activity_reg_btnReg).performClick();
		AlertDialog confirm = dialog();
		assertEquals("디자이너 등록이 맞습니까 ?", message(confirm));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		AlertDialog done = dialog();
		assertEquals("정상적으로 가입이 되었습니다. ", message(done));
		press(done, DialogInterface.BUTTON_POSITIVE);
		returnResult(reg, m_login);
		returnResult(m_login, main);
		next(main, Activity_Notification.class);
		// The personal member logs in at level 4.
		assertEquals(4, ((myApplication) main.getApplication()).GetLoginLevel());
	}
}
