// Stand-in for the billing client the builder picks when the app's manifest asks for the alternate one: it answers as the other.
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
