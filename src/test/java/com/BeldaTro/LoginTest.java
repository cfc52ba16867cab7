/*
 * Covers launching the app and logging in by account, by a stored auto-login and by the device's
 * phone number. Each test calls start() and then waits for the screen it expects. The order of the
 * requests in the server's log shows which login path ran.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** S1 start and S2 log in, against the stand-in shop server. */
public class LoginTest extends AppTestBase
{
	@Test
	public void startConnectsChecksTheVersionAndOpensTheLoginScreen()
	{
		start();
		next(main, Activity_Login.class);
		assertEquals(Integer.valueOf(40), server.receivedRequests().get(0));
	}

	@Test
	public void loginWithIdAndPasswordOpensTheShell()
	{
		start();
		login("shop1", "shop1234", false);
		next(main, Activity_Notification.class);
		myApplication app = (myApplication) main.getApplication();
		assertEquals(3, app.GetLoginLevel());
	}

	@Test
	public void eachLoginFailureShowsItsMessageThenTheLoginScreen()
	{
		String[][] cases = {
			{"nobody", "x", "아이디가 존재하지 않습니다."},
			{"shop1", "wrong", "패스워드가 일치하지 않습니다."},
			{"shop2", "shop2234", "승인 대기 중입니다."},
		};
		start();
		// All cases share one login screen: OK on each failure returns to it for the next case.
		for (String[] c : cases)
		{
			login(c[0], c[1], false);
			AlertDialog dialog = dialog();
			assertEquals(c[2], text(dialog, android.R.id.message));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	@Test
	public void anUnregisteredAccountIsOfferedTheSignUp()
	{
		start();
		login("newshop", "newshop1234", false);
		AlertDialog dialog = dialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(main, ActivityReg.class);
	}

	@Test
	public void autoLoginStoresTheAccountAndTheNextStartUsesIt()
	{
		start();
		login("shop1", "shop1234", true);
		next(main, Activity_Notification.class);
		myApplication app = (myApplication) main.getApplication();
		assertTrue(app.IsAutoLogin());

		// Disconnecting lets start() connect again, and the second start reaches notifications
		// without any login() call from the test.
		app.m_NetClient.Disconnect();
		start();
		next(main, Activity_Notification.class);
		assertEquals(3, app.GetLoginLevel());
	}

	@Test
	public void aDeviceNumberTheServerKnowsLogsInByPhone()
	{
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821020000001");
		start();
		next(main, Activity_Notification.class);
		// A known number logs in with request 38 right after 40 and needs no login screen; the
		// shop index shows which account it got.
		assertEquals(Arrays.asList(40, 38), server.receivedRequests().subList(0, 2));
		assertEquals(4, ((myApplication) main.getApplication()).GetLoginShopIdx());
	}

	@Test
	public void aDeviceNumberTheServerDoesNotKnowFallsBackToTheStoredLogin()
	{
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821099999999");
		myApplication app = (myApplication) RuntimeEnvironment.getApplication();
		app.SetAutoLoginValue(true);
		app.SaveLoginAccount("shop1", "shop1234");
		start();
		next(main, Activity_Notification.class);
		// An unknown number still makes request 38, and then the stored account logs in with
		// request 0.
		assertEquals(Arrays.asList(40, 38, 0), server.receivedRequests().subList(0, 3));
	}
}
