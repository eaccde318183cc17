// Stand-in for the billing library's alternate client: it answers as the plain one.
package com.android.billingclient.api;

import android.content.Context;

import app.billing.PurchaseUpdateListener;

public final class AlternateBillingClient extends BillingClient {

    public AlternateBillingClient(PendingPurchasesParams pending, Context context, PurchaseUpdateListener listener,
            Builder builder) {
        super(pending, context, listener, builder);
    }

    public AlternateBillingClient(PendingPurchasesParams pending, Context context, Builder builder) {
        super(pending, context, builder);
    }
}
