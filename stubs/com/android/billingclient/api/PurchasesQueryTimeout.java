// Stand-in for the billing client's timeout step: a purchases query that took too long is answered with no purchases.
package com.android.billingclient.api;

import app.billing.PurchaseUpdateListener;

import com.google.android.gms.internal.play_billing.ImmutableList;

import payments.BillingResponse;

public final class PurchasesQueryTimeout implements Runnable {
    private final BillingClient client;
    private final int reason;
    private final PurchaseUpdateListener listener;

    public PurchasesQueryTimeout(BillingClient client, int reason, PurchaseUpdateListener listener) {
        this.client = client;
        this.reason = reason;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.logFailure(reason, 9, new BillingResponse(-3, "Timed out querying purchases."));
        listener.onPurchasesQueried(ImmutableList.EMPTY);
    }
}
