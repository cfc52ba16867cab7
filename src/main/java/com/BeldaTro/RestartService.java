/*
 * Briefly runs as a foreground service with a notification, starts Svs_Push_Check, then leaves the
 * foreground and stops itself.
 */
package com.BeldaTro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

// 푸시 체크 서비스를 실행하는 서비스
public class RestartService extends Service {
    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logout.d("");

        NotificationCompat.Builder builder;

        // The notification uses channel id KreaVIT, the same id created below on API 26 and later.
        builder = new NotificationCompat.Builder(this, "KreaVIT");

        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setContentTitle("크레아비트");
        builder.setContentText("실행 중");

        Intent nIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, nIntent,0);
        builder.setContentIntent(pendingIntent);

        // Notification channels exist only from API 26, and the channel is created before
        // startForeground posts the notification to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationChannel notificationChannel = manager.getNotificationChannel("KreaVIT");

            if (notificationChannel != null) {
                Logout.d("채널이 이미 존재합니다.");
            } else {
                Logout.d("채널이 없어서 만듭니다.");
                manager.createNotificationChannel(new NotificationChannel("KreaVIT", "알람", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        // Posts the notification with id 9 and puts the service in the foreground before it starts
        // the push check service.
        startForeground(9, builder.build());

        Intent serviceIntent = new Intent(this, Svs_Push_Check.class);
        startService(serviceIntent);

        // Removes the notification, then the service stops itself after a single run.
        stopForeground(true);
        stopSelf();

        return Service.START_STICKY;
    }
}
