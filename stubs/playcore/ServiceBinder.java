// Stand-in for Play Core's service connection: the Play Store package it reaches and the handler its requests run on.
package playcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ServiceBinder {
    public final Context context;
    public final String servicePackage;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceBinder(Context context, String servicePackage) {
        this.context = context;
        this.servicePackage = servicePackage;
    }

    public Handler handler() {
        return handler;
    }
}
