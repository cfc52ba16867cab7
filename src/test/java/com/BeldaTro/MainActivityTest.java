/*
 * Checks that the launcher intent for the package resolves to MainActivity and that the screen
 * shows its version after create alone, with no start or resume.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void launcherOpensMainActivityWithItsVersion()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.BeldaTro");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).create().get();
		assertEquals("Ver 1.0.0", ((TextView) activity.findViewById(R.id.textVer)).getText().toString());
	}
}
