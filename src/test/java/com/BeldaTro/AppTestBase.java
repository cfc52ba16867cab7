package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.addr.AddrApiServer;
import stub.card.CardBillServer;
import stub.shop.ShopServer;

/**
 * Runs the app on Robolectric against the stand-in shop server on loopback. The test plays the
 * host and the user only: it grants permissions, runs the main looper, hands results back and
 * taps what a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected ShopServer server;
	protected AddrApiServer addrApi;
	protected CardBillServer cardBill = new CardBillServer();
	protected MainActivity main;

	@Before
	public void startServer() throws IOException
	{
		addrApi = new AddrApiServer();
		System.setProperty("beldatro.addrapi", "http://127.0.0.1:" + addrApi.start(0) + "/OpenAPI3");
		System.setProperty("beldatro.cardapi", "http://127.0.0.1:" + cardBill.start(0) + "/api");
		// NetClient_v2 keeps its port in a constant, so the ports are chosen once per JVM.
		if (System.getProperty("beldatro.port") == null)
		{
			System.setProperty("beldatro.host", "127.0.0.1");
			System.setProperty("beldatro.port", String.valueOf(freePort()));
			System.setProperty("beldatro.web", "127.0.0.1:" + freePort());
		}
		server = new ShopServer(Paths.get("stubs/shopserver/data.txt"))
			.start(Integer.getInteger("beldatro.port"), Integer.parseInt(System.getProperty("beldatro.web").split(":")[1]));
	}

	@After
	public void stopServer()
	{
		// Closing MainActivity ends its loading thread, which would else ask to reconnect in a later test.
		if (main != null && !main.isDestroyed())
			Host.close(main);
		((myApplication) RuntimeEnvironment.getApplication()).m_NetClient.Disconnect();
		server.stop();
		addrApi.stop();
		cardBill.stop();
	}

	private static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/** Runs the main looper, in step with the clock, until the condition holds (15 s at most). */
	protected void waitFor(String what, BooleanSupplier condition)
	{
		for (int i = 0; i < 1500; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean())
				return;
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Starts MainActivity from the launcher and allows each permission it asks for. */
	protected MainActivity start()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.BeldaTro");
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.PermissionsRequest request, answered = null;
		while ((request = shadow.getLastRequestedPermission()) != null && request != answered)
		{
			answered = request;
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		}
		return main;
	}

	/** The next activity of this type that `from` starts, created and shown; others started before it are passed over. */
	protected <T extends Activity> T next(Activity from, Class<T> type)
	{
		ShadowActivity shadow = shadowOf(from);
		Intent[] started = new Intent[1];
		waitFor(type.getSimpleName() + " to start", () -> {
			for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; )
				if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
					return (started[0] = intent) != null;
			return false;
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Types the account into Activity_Login, taps login and hands the result to MainActivity. */
	protected void login(String id, String pw, boolean autoLogin)
	{
		Activity_Login login = next(main, Activity_Login.class);
		((EditText) login.findViewById(R.id.activity_login_edtID)).setText(id);
		((EditText) login.findViewById(R.id.activity_login_edtPW)).setText(pw);
		((CheckBox) login.findViewById(R.id.activity_login_chkAutoLogin)).setChecked(autoLogin);
		login.findViewById(R.id.activity_login_btnLogin).performClick();
		ShadowActivity shadow = shadowOf(login);
		assertEquals(true, login.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, Activity_Login.class), shadow.getResultCode(), shadow.getResultIntent());
	}

	/**
	 * Starts the app, logs in and returns the shell (BeautyShopActivity). Levels 1-4 pass the
	 * notices first, closed one by one as a user does.
	 */
	protected BeautyShopActivity shell(String id, String pw)
	{
		start();
		login(id, pw, false);
		ShadowActivity shadow = shadowOf(main);
		waitFor("the shell or the notices", () -> shadow.peekNextStartedActivity() != null);
		if (BeautyShopActivity.class.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName()))
			return next(main, BeautyShopActivity.class);
		Activity_Notification notices = next(main, Activity_Notification.class);
		for (int i = 0; i < 5 && !notices.isFinishing(); i++)
			notices.findViewById(R.id.activity_notification_close).performClick();
		return next(notices, BeautyShopActivity.class);
	}

	static String text(View view)
	{
		return ((TextView) view).getText().toString();
	}

	static String text(View parent, int id)
	{
		return text(parent.findViewById(id));
	}

	static String text(Activity activity, int id)
	{
		return text(activity.findViewById(id));
	}

	/** The text of a view of the list's row. */
	static String text(ListView list, int row, int id)
	{
		return text(list.getAdapter().getView(row, null, list), id);
	}

	static String text(Dialog dialog, int id)
	{
		return text(dialog.findViewById(id));
	}

	/** Waits for an AlertDialog and returns it. */
	protected AlertDialog dialog()
	{
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}
}
