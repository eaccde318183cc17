/*
 * Robolectric tests for the daily reminders that the page turns on through SettingsBridge. setUp
 * clears the scripts recorded by the PageScripts shadow, starts MainActivity, and takes the bridge
 * from the WebView under the simple class name onCreate registers it with. Each test grants or
 * withholds notification permission and calls enableReminders or updateLanguage with JSON. It then
 * inspects the permission requests, page replies, channels and alarms, and finally fires an alarm
 * to check what NotificationReceiver posts and what its tap opens.
 */
package app.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rainingrock.birdle.MainActivity;
import com.rainingrock.birdle.NotificationReceiver;
import com.rainingrock.birdle.PageScripts;
import com.rainingrock.birdle.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class ReminderTest {
    private MainActivity activity;
    private SettingsBridge bridge;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // SCRIPTS is static, so it is cleared before every test; otherwise scripts from an earlier
        // test could satisfy the contains checks.
        PageScripts.SCRIPTS.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (SettingsBridge) shadowOf(activity.webView).getJavascriptInterface("SettingsBridge");
        notifications = activity.getSystemService(NotificationManager.class);
    }

    private void grantNotifications() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Copied and sorted into a stable order, which the date loop relies on: the nth alarm must
     * fall n days ahead.
     */
    private List<ScheduledAlarm> alarms() {
        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms());
        Collections.sort(alarms);
        return alarms;
    }

    /**
     * Reads the intent held by the alarm's PendingIntent through its shadow, without sending it.
     */
    private static Intent sent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Every scheduled text must be one of the scheduler's messages for lang, which are kept as a
     * String array under that key.
     */
    private void assertTexts(String lang) {
        List<String> texts = Arrays.asList((String[]) bridge.reminderScheduler.messages.get(lang));
        for (ScheduledAlarm alarm : alarms()) {
            assertTrue(texts.contains(sent(alarm).getStringExtra("notificationText")));
        }
    }

    @Test
    public void enableWithoutGrantRequestsPermissionsAndCreatesChannel() {
        // Without SCHEDULE_EXACT_ALARM, the first enable asks only for that permission. Once it is
        // granted, the second enable asks for POST_NOTIFICATIONS, and both requests use code 0.
        // Notifications are disabled, so the page is told granted false; the de channel is still
        // created but no alarm is set.
        shadowOf(notifications).setNotificationsEnabled(false);
        bridge.enableReminders("{\"language\":\"de\"}");
        ShadowActivity.PermissionsRequest exact = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        bridge.enableReminders("{\"language\":\"de\"}");
        ShadowActivity.PermissionsRequest post = shadowOf(activity).getLastRequestedPermission();
        // Runs whatever was posted to the main thread before the assertions look at the page
        // scripts.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[]{Manifest.permission.SCHEDULE_EXACT_ALARM}, exact.requestedPermissions);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, post.requestedPermissions);
        assertEquals(0, exact.requestCode);
        assertEquals(0, post.requestCode);
        assertTrue(PageScripts.SCRIPTS.contains("window.rainingrock.onMobileRemindersResponse(\"{\\\"granted\\\":false}\");"));
        NotificationChannel channel = notifications.getNotificationChannel("Birdle Erinnerungen");
        assertEquals("Birdle Erinnerungen", channel.getName());
        assertEquals("Tägliche Birdle Erinnerungen", channel.getDescription());
        assertTrue(alarms().isEmpty());

        // MainActivity forwards this to the scheduler, and a denied POST_NOTIFICATIONS result
        // shows the Permission denied toast.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enableWithGrantSetsDailyAlarmsFromTomorrow() {
        // With the permission granted, one enable sets 29 alarms, one per day starting tomorrow.
        // Each is at 08:00 local time, aimed at NotificationReceiver, and tagged with its
        // dd-MM-yyyy date followed by _Reminder.
        grantNotifications();
        bridge.enableReminders("{\"language\":\"de\"}");

        List<ScheduledAlarm> alarms = alarms();
        assertEquals(29, alarms.size());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        for (ScheduledAlarm alarm : alarms) {
            // day moves forward one day per alarm, so the nth sorted alarm is compared with today
            // plus n days, in the same form as its tag.
            day.add(Calendar.DATE, 1);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            String date = format.format(day.getTime());
            assertEquals(date, format.format(at.getTime()));
            // 8 * 60 = 480 minutes after midnight, which is 08:00.
            assertEquals(8 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            assertEquals(NotificationReceiver.class.getName(), sent(alarm).getComponent().getClassName());
            assertEquals(date + "_Reminder", sent(alarm).getStringExtra("notificationTag"));
        }
        assertTexts("de");
    }

    @Test
    public void updateLanguageStoresItAndReplacesTexts() {
        grantNotifications();
        bridge.enableReminders("{\"language\":\"de\"}");
        // updateLanguage saves fr as saved_language and swaps the texts while keeping all 29
        // alarms. An unknown code such as xx falls back to the en texts.
        bridge.updateLanguage("{\"language\":\"fr\"}");

        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(activity).getString("saved_language", null));
        assertEquals(29, alarms().size());
        assertTexts("fr");

        bridge.updateLanguage("{\"language\":\"xx\"}");
        assertEquals(29, alarms().size());
        assertTexts("en");
    }

    @Test
    public void receiverPostsReminderThatOpensGame() throws Exception {
        grantNotifications();
        bridge.enableReminders("{\"language\":\"de\"}");
        bridge.updateLanguage("{\"language\":\"fr\"}");
        // Sending the first alarm's PendingIntent delivers its intent to NotificationReceiver, and
        // idling the main looper lets that broadcast run.
        ScheduledAlarm alarm = alarms().get(0);
        Intent intent = sent(alarm);

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver posts under the tag and id carried by the alarm's intent, so the same pair
        // finds the notification. The language is now fr, so the channel is the fr title with the
        // fr description, a channel the receiver creates when needed.
        Notification posted = shadowOf(notifications).getNotification(
                intent.getStringExtra("notificationTag"), intent.getIntExtra("notificationId", 0));
        assertEquals("Rappels Birdle", posted.getChannelId());
        assertEquals("Rappels Birdle quotidiens", notifications.getNotificationChannel(posted.getChannelId()).getDescription());
        assertEquals(intent.getStringExtra("notificationText"), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, posted.getSmallIcon().getResId());

        // Sending the content intent must start MainActivity, the component the receiver built it
        // for.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void missingLanguageKeyThrowsAndSchedulesNothing() {
        grantNotifications();
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> bridge.enableReminders("{\"lang\":\"de\"}"));

        assertTrue(error.getCause() instanceof JSONException);
        assertTrue(alarms().isEmpty());
        assertNull(notifications.getNotificationChannel("Birdle Erinnerungen"));
    }
}
