// Stand-in for Play Core's review manager: reaches the Play Store's review service when the Play Store is installed.
package review;

import android.content.Context;
import android.content.pm.PackageManager;

import playcore.ServiceBinder;
import playcore.Tagged;

public final class ReviewClient {
    public static final Tagged LOG = new Tagged("ReviewService", false);
    static final String PLAY_STORE = "com.android.vending";

    public final String packageName;
    /** Null when the Play Store package is not installed. */
    public final ServiceBinder binder;

    public ReviewClient(Context context) {
        packageName = context.getPackageName();
        binder = playStoreInstalled(context) ? new ServiceBinder(context, PLAY_STORE) : null;
    }

    private static boolean playStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
