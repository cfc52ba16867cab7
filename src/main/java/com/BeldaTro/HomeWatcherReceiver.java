/*
 * Logs the "reason" extra of each ACTION_CLOSE_SYSTEM_DIALOGS broadcast it gets; broadcasts with
 * any other action are ignored.
 */
package com.BeldaTro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes why the system closed its dialogs ("homekey", "recentapps", ...).
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()))
			Logout.i(String.format("HomeWatcherReceiver - reason:%s", intent.getStringExtra("reason")));
	}
}
