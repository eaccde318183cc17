// Stand-in for the androidx notification channel compat: builds the platform channel.
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /** Nothing needs loading before the platform channel class is used. */
    public static void prepare() {
    }

    public static NotificationChannel createChannel(String id, CharSequence name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
