// Stand-in for the games SDK's global state, set by its initialize call.
package games;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class SdkState {
    public static final AtomicReference<SdkState> instance = new AtomicReference<>();
    public static boolean initialized;

    /** What ComponentLookup resolves components from: the application context. */
    public final Context handle;

    private SdkState(Context handle) {
        this.handle = handle;
    }

    /** Each call takes the given context, so a new application replaces the one before. */
    public static void initialize(Context context) {
        instance.set(new SdkState(context.getApplicationContext()));
        initialized = true;
    }
}
