// Stand-in for the billing client's owned-purchases query: reads the owned purchases and answers on the main looper.
package com.android.billingclient.api;

import app.billing.PurchaseUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

public final class PurchasesQuery implements Callable<Void> {
    private final BillingClient client;
    private final PurchaseUpdateListener listener;

    public PurchasesQuery(BillingClient client, PurchaseUpdateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        JSONArray owned = client.owned();
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < owned.length(); i++) {
            purchases.add(new Purchase(owned.optJSONObject(i)));
        }
        client.handler().post(() -> listener.onPurchasesQueried(purchases));
        return null;
    }
}
