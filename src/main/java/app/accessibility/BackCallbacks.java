/*
 * Registers a back-invocation callback on a dispatcher at overlay priority, and casts an object to
 * the platform OnBackInvokedCallback type, which throws ClassCastException for any other type.
 */
package app.accessibility;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbacks {
    public static void registerBackCallback(
            OnBackInvokedDispatcher dispatcher,
            androidx.activity.BackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                callback);
    }

    public static OnBackInvokedCallback asCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
