// Stand-in for the billing client's owned-purchases query: reads the owned purchases and answers on the main looper.
package n0;

import app.billing.PurchaseUpdateListener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

public final class s_2 implements Callable<Void> {
    private final a_2 client;
    private final PurchaseUpdateListener listener;

    public s_2(a_2 client, PurchaseUpdateListener listener) {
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
        client.l().post(() -> listener.onPurchasesQueried(purchases));
        return null;
    }
}
