// Stand-in for the billing library's alternate client: it answers as the plain one.
package n0;

import android.content.Context;

import app.billing.PurchaseUpdateListener;

public final class y_2 extends a_2 {

    public y_2(z1.f pending, Context context, PurchaseUpdateListener listener, androidx.emoji2.text.f builder) {
        super(pending, context, listener, builder);
    }

    public y_2(z1.f pending, Context context, androidx.emoji2.text.f builder) {
        super(pending, context, builder);
    }
}
