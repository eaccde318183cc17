// Stand-in for the Play services availability check: asks PackageManager for the installed Play services.
package availability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class Availability {
    public static final Availability INSTANCE = new Availability();

    static final String PLAY_SERVICES = "com.google.android.gms";
    public static final int SUCCESS = 0;
    static final int SERVICE_MISSING = 1;
    static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    /** 0 when Play services of at least minVersion are installed. */
    public int isAvailable(Context context, int minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_SERVICES, 0);
            return info.versionCode >= minVersion ? SUCCESS : SERVICE_VERSION_UPDATE_REQUIRED;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
