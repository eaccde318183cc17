// Stand-in for the billing library's BillingClient.Builder: the pending-purchase options, the purchases listener and the choice of client.
package androidx.emoji2.text;

import android.content.Context;

public final class f {
    public Object a;
    public Object c;

    public f(Context context) {
    }

    /** Whether the alternate client is wanted; this stand-in always builds the plain one. */
    public boolean a() {
        return false;
    }
}
