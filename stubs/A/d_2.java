// Stand-in for the billing client's timeout step: a purchases query that took too long is answered with no purchases.
package A;

import app.billing.PurchaseUpdateListener;

import com.google.android.gms.internal.play_billing.v_2;

import payments.BillingResponse;

public final class d_2 implements Runnable {
    private final n0.a_2 client;
    private final int reason;
    private final PurchaseUpdateListener listener;

    public d_2(n0.a_2 client, int reason, PurchaseUpdateListener listener) {
        this.client = client;
        this.reason = reason;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.z(reason, 9, new BillingResponse(-3, "Timed out querying purchases."));
        listener.onPurchasesQueried(v_2.e);
    }
}
