/*
 * On each alarm broadcast, restarts background work: from Android 8.0 (API 26) it starts
 * RestartService as a foreground service, and on older versions it starts Svs_Push_Check directly.
 */
package com.BeldaTro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmRecever extends BroadcastReceiver {
    public AlarmRecever() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logout.d("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, RestartService.class));
        } else {
            context.startService(new Intent(context, Svs_Push_Check.class));
        }
    }
}
