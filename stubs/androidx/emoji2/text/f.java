// Stand-in for the billing library's BillingClient.Builder: the pending-purchase options, the purchases listener and the choice of client.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class f {
    public Object a;
    public Object c;
    private final Context context;

    public f(Context context) {
        this.context = context;
    }

    /** Whether the app's manifest asks for the alternate client (meta-data "billing.alternate_client"). */
    public boolean a() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("billing.alternate_client");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
