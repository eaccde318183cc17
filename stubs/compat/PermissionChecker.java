// Stand-in for the androidx notification manager compat: whether the app may show notifications.
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public boolean isGranted() {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
