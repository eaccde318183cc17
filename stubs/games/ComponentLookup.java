// Stand-in for the games SDK's component lookup.
package games;

import android.content.Context;

public final class ComponentLookup {
    private ComponentLookup() {
    }

    public static SdkComponent resolve(Context handle) {
        return new SdkComponent(handle);
    }
}
