/*
 * Starts the app from its launcher intent under Robolectric, answers permission requests, logs in
 * with the ID and password from the account property, then prints the first screen or dialog that
 * opens. Host settings get defaults unless given as system properties. next drives the main looper
 * until a screen starts or a dialog shows, and print walks the resulting view tree.
 */
package com.BeldaTro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Not a test: starts the app from its launcher against the stand-ins already running on this machine
 * (README, "Running the app"), logs in with -Daccount=ID:PW and prints the screen then open. The host
 * only grants the permissions asked for, runs the main looper and opens the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	/**
	 * Default values for each system property that the run did not set.
	 */
	private static final String[][] STAND_INS = {
		{"beldatro.host", "127.0.0.1"}, {"beldatro.web", "127.0.0.1:8081"},
		{"beldatro.addrapi", "http://127.0.0.1:8091/OpenAPI3"}, {"beldatro.cardapi", "http://127.0.0.1:8092/api"},
	};

	@Test
	public void run() throws Exception
	{
		for (String[] setting : STAND_INS)
			if (System.getProperty(setting[0]) == null)
				System.setProperty(setting[0], setting[1]);
		// Splitting into at most two parts lets the password contain colons; with no colon the
		// password is left empty.
		String[] account = System.getProperty("account", "shop1:shop1234").split(":", 2);
		// The port defaults to 6398 when beldatro.port is unset.
		System.out.println("app: connecting to " + System.getProperty("beldatro.host") + ":" + Integer.getInteger("beldatro.port", 6398) + " as " + account[0]);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.BeldaTro");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowActivity.PermissionsRequest request, answered = null;
		// Keeps answering while a new permission request appears; comparing with the last answered
		// request stops the loop when the same one is still reported.
		while ((request = shadowOf(main).getLastRequestedPermission()) != null && request != answered)
		{
			answered = request;
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		}

		Activity screen = next(main);
		if (screen instanceof Activity_Login)
		{
			((EditText) screen.findViewById(R.id.activity_login_edtID)).setText(account[0]);
			((EditText) screen.findViewById(R.id.activity_login_edtPW)).setText(account.length > 1 ? account[1] : "");
			screen.findViewById(R.id.activity_login_btnLogin).performClick();
			// Hands the login screen's result back to MainActivity as if that screen had finished.
			shadowOf(main).receiveResult(new Intent(main, Activity_Login.class), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			screen = next(main);
		}
		// A dialog showing takes precedence over the screen when printing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("app: dialog over " + (screen != null ? screen : main).getClass().getName());
			print(dialog.getWindow().getDecorView());
		}
		else if (screen != null)
		{
			System.out.println("app: screen " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
			print(screen.getWindow().getDecorView());
		}
		else
			System.out.println("app: no screen opened");
		((myApplication) main.getApplication()).m_NetClient.Disconnect();
	}

	/** Runs the main looper in step with the clock until `from` starts a screen or a dialog shows, then opens that screen. */
	private static Activity next(Activity from) throws InterruptedException, ClassNotFoundException
	{
		// A one-element array so the lambda can store the started intent.
		Intent[] started = new Intent[1];
		BooleanSupplier done = () -> {
			// Started intents without a component are skipped, so only explicit screens count.
			for (Intent intent; started[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; )
				started[0] = intent.getComponent() != null ? intent : null;
			return started[0] != null || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		};
		// At most 3000 rounds of 10 ms looper time plus 10 ms real sleep, giving other threads
		// time to answer.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// A showing dialog or a timeout both end without a screen.
		if (started[0] == null)
			return null;
		// Builds and sets up the started activity from the class name in its intent.
		Activity screen = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
		// Runs work the new screen posted during setup.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Prints the texts and images shown in the view tree, in their order on the screen. */
	private static void print(View view)
	{
		// A hidden view is skipped together with all its children.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			System.out.println("  " + view.getClass().getSimpleName() + ": image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
