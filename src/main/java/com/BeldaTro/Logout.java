package com.BeldaTro;

import android.util.Log;

/**
 * Log output of the app; the one-argument forms use TAG.
 */
public class Logout {
	public static final String TAG = TagShop.TAG;

	public static void d(String msg) { d(TAG, msg); }
	public static void i(String msg) { i(TAG, msg); }
	public static void e(String msg) { e(TAG, msg); }

	// String.valueOf: Log refuses a null message, and callers pass e.getMessage().
	public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
