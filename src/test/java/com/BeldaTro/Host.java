package com.BeldaTro;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

/** What the system does to the app's screens and the tests' host does by hand. */
final class Host
{
	/** Pauses, stops and destroys the screens in turn, as the system does when the user leaves the app. */
	static void close(Activity... activities)
	{
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		for (Activity activity : activities)
		{
			instrumentation.callActivityOnPause(activity);
			instrumentation.callActivityOnStop(activity);
			instrumentation.callActivityOnDestroy(activity);
		}
	}
}
