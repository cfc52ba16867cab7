/*
 * Tests the main shell for each login level: which bar buttons show, which fragment each pager
 * page holds, the menu length, leaving by back, logging out, a dropped connection and dialling the
 * manager. tap and press idle the main looper after each click, because the shell and its dialogs
 * carry out their effects through posted messages.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** S5 the shell of each login level, S6 log out, S7 a dropped connection and S8 calling the manager. */
public class ShellTest extends AppTestBase
{
	/**
	 * Ids of the bar buttons, named after the pages they open.
	 */
	private static final int PRODUCT = R.id.activity_beauty_shop_btnProduct, BASKET = R.id.activity_beauty_shop_btnBasket,
		ORDER = R.id.activity_beauty_shop_btnOrder, GROUP = R.id.activity_beauty_shop_btnGroup, SALES = R.id.activity_beauty_shop_btnSales,
		ETC = R.id.activity_beauty_shop_btnETC, INVITE = R.id.activity_beauty_shop_btnInvitation,
		OFFER = R.id.activity_beauty_shop_btnJobOffer, RESUME = R.id.activity_beauty_shop_btnJobSearch;

	/** Taps a button of the bar and returns the page then shown. */
	private Object tap(BeautyShopActivity shell, int button)
	{
		shell.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tapped button must now show as selected.
		assertTrue(shell.findViewById(button).isSelected());
		ViewPager pager = shell.findViewById(R.id.pager);
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>; this finds
		// the fragment of the current item, taking the item id to be its position.
		return shell.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
	}

	/** Opens the shell's menu and checks its length. */
	private AlertDialog menu(BeautyShopActivity shell, int items)
	{
		shadowOf(shell).clickMenuItem(R.id.settings_menu);
		AlertDialog menu = dialog();
		// The menu is a list dialog; its item count tells the levels apart.
		assertEquals(items, menu.getListView().getCount());
		return menu;
	}

	/** Taps a dialog button; the dialog hands the tap on through the main looper. */
	private void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back(BeautyShopActivity shell)
	{
		// Only ACTION_DOWN is sent, which is enough to trigger the shell's back handling.
		shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachLevelHasItsPagesButtonsAndMenuAndBackExits()
	{
		// Each row holds the user, the password, the menu length, the visible buttons and the
		// fragment class each button's page must hold, in the same order.
		Object[][] levels = {
			{"admin", "admin1234", 2, new int[] {PRODUCT, ORDER, GROUP, SALES},
				new Class<?>[] {fragment_category.class, FragmentOrder.class, FragmentGroupMaster.class, FragmentSales.class}},
			{"seoul", "seoul1234", 7, new int[] {PRODUCT, BASKET, ORDER, GROUP, SALES, OFFER, RESUME},
				new Class<?>[] {fragment_category.class, FragmentBasket_Level3.class, FragmentOrder.class, FragmentGroup_2.class, FragmentSales.class, Fragment_Job_Offer.class, Fragment_Job_Resume.class}},
			{"gangnam", "gangnam1234", 8, new int[] {PRODUCT, BASKET, ORDER, GROUP, SALES, OFFER, RESUME},
				new Class<?>[] {fragment_category.class, FragmentBasket_Level3.class, FragmentOrder.class, FragmentShopList.class, FragmentSales.class, Fragment_Job_Offer.class, Fragment_Job_Resume.class}},
			{"shop1", "shop1234", 7, new int[] {PRODUCT, BASKET, ORDER, ETC, INVITE, OFFER, RESUME},
				new Class<?>[] {fragment_category.class, FragmentBasket_Level3.class, FragmentOrder_Level3.class, Fragment_ETC.class, fragment_invitation.class, Fragment_Job_Offer.class, Fragment_Job_Resume.class}},
			{"member1", "member1234", 3, new int[] {PRODUCT, OFFER, RESUME},
				new Class<?>[] {fragment_category.class, Fragment_Job_Offer.class, Fragment_Job_Resume.class}},
		};
		BeautyShopActivity shell = null;
		for (Object[] level : levels)
		{
			// The previous level's shell and login screen are closed before the next login.
			if (shell != null)
				Host.close(shell, main);
			shell = shell((String) level[0], (String) level[1]);
			int[] buttons = (int[]) level[3];
			Class<?>[] pages = (Class<?>[]) level[4];
			ViewGroup bar = (ViewGroup) shell.findViewById(PRODUCT).getParent();
			int shown = 0;
			// Counts the bar's visible children, which must equal the number of buttons listed for
			// the level.
			for (int i = 0; i < bar.getChildCount(); i++)
				shown += bar.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			assertEquals(level[0] + "'s buttons", buttons.length, shown);
			assertEquals(pages.length, ((ViewPager) shell.findViewById(R.id.pager)).getAdapter().getCount());
			// Goes from last page to first, so the pager is left on page 0 after each level.
			for (int i = pages.length - 1; i >= 0; i--)
				assertEquals(level[0] + "'s page " + i, pages[i], tap(shell, buttons[i]).getClass());
			menu(shell, (Integer) level[2]).dismiss();
		}

		// Back leaves a page for the first one, then twice on the first page closes every screen.
		tap(shell, RESUME);
		back(shell);
		assertEquals(0, ((ViewPager) shell.findViewById(R.id.pager)).getCurrentItem());
		// The first back on page 0 only shows the toast; the second closes both the shell and the
		// login screen.
		back(shell);
		assertEquals("Back 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(shell.isFinishing());
		back(shell);
		assertTrue(shell.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutClearsAutoLoginSavesThePhoneChoiceAndClosesEveryScreen()
	{
		start();
		login("shop1", "shop1234", true);
		Activity_Notification notices = next(main, Activity_Notification.class);
		// Closes notices until the screen finishes, at most five times, whatever their number.
		for (int i = 0; i < 5 && !notices.isFinishing(); i++)
			notices.findViewById(R.id.activity_notification_close).performClick();
		BeautyShopActivity shell = next(notices, BeautyShopActivity.class);
		myApplication app = (myApplication) shell.getApplication();
		// Registers the push service as running, so logout finds it and stops it.
		ActivityManager.RunningServiceInfo push = new ActivityManager.RunningServiceInfo();
		push.service = new ComponentName(app, Svs_Push_Check.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(push));

		// Item 6, the last of seven, opens the logout dialog.
		shadowOf(menu(shell, 7)).clickOnItem(6);
		AlertDialog logout = dialog();
		((CheckBox) logout.findViewById(R.id.dlg_logout_chk_Phone_login)).setChecked(false);
		press(logout, DialogInterface.BUTTON_POSITIVE);
		assertFalse(app.IsAutoLogin());
		assertFalse(app.IsPhoneLogin());
		// Logout stopped the push check service.
		assertEquals(Svs_Push_Check.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(shell.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aDroppedConnectionClosesEveryScreenAfterItsDialog()
	{
		BeautyShopActivity shell = shell("member1", "member1234");
		// Stopping the server drops the connection, and the shell stays open until the dialog is
		// confirmed.
		server.stop();
		AlertDialog dialog = dialog();
		assertEquals("서버와 연결이 끊어졌습니다. 잠시 후 재연결하세요.", text(dialog, android.R.id.message));
		assertFalse(shell.isFinishing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(shell.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void theManagerIsDialledFromTheEtcPageAndTheMenuWhichAlsoShowsTheAccountInfo()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		((Fragment_ETC) tap(shell, ETC)).getView().findViewById(R.id.fragment_etc_btnCall).performClick();
		// The call button asks for confirmation before it dials.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent dial = shadowOf(shell).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-1000-0003", dial.getDataString());

		// Menu item 2 dials the same number, and item 3 shows the account dialog.
		shadowOf(menu(shell, 7)).clickOnItem(2);
		assertEquals("tel:010-1000-0003", shadowOf(shell).getNextStartedActivity().getDataString());
		shadowOf(menu(shell, 7)).clickOnItem(3);
		assertEquals("계좌 정보", shadowOf(dialog()).getTitle());
	}
}
