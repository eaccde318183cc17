package com.rainingrock.birdle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import app.billing.ReminderScheduler;
import notifications.NotificationChannelHelper;

// Posts a reminder that ReminderScheduler's alarm delivers; tapping it opens the game.
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("notificationTag");
        int id = intent.getIntExtra("notificationId", 0);
        String text = intent.getStringExtra("notificationText");

        // The channel id is the title of the saved language, as ReminderScheduler named it, or of
        // "en" when titles lacks it, the same fallback that createPendingIntent uses for the texts.
        ReminderScheduler scheduler = new ReminderScheduler(context);
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("saved_language", "en");
        if (!scheduler.titles.containsKey(language)) {
            language = "en";
        }
        String channelId = (String) scheduler.titles.get(language);

        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Channels exist from API 26, as in ReminderScheduler. The language's channel is created
        // here as setupReminders does, since only that call creates one and the language may have
        // changed since; creating a channel whose id already exists adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.prepare();
            NotificationChannel channel = NotificationChannelHelper.createChannel(channelId, channelId);
            channel.setDescription((String) scheduler.descriptions.get(language));
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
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
