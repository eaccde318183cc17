package com.rainingrock.birdle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import app.billing.ReminderScheduler;

// Posts a reminder that ReminderScheduler's alarm delivers; tapping it opens the game.
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("notificationTag");
        int id = intent.getIntExtra("notificationId", 0);
        String text = intent.getStringExtra("notificationText");

        // The channel id is the title of the saved language, as ReminderScheduler named it.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("saved_language", "en");
        String channelId = (String) new ReminderScheduler(context).titles.get(language);

        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Channels exist from API 26, as in ReminderScheduler.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();

        Log.d("XXX-Birdle", "[Reminder] Posting " + tag + " on " + channelId);
        context.getSystemService(NotificationManager.class).notify(tag, id, notification);
    }
}
