/*
 * Turns billing results for a BillingManager into notifications for the activity's WebView. A
 * purchase update acknowledges any unacknowledged purchase, refetches product details and posts a
 * code to the WebView. Products loaded from the chained details query are stored and pushed to the
 * WebView. Queried purchases set the stored list and the offer eligibility.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.rainingrock.birdle.MainActivity;

import java.util.AbstractCollection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import acknowledgement.AcknowledgeParams;
import payments.BillingResponse;
import payments.ProductDetailsListener;
import products.ProductQueryResult;

public final class PurchaseUpdateListener implements ProductDetailsListener {
    public final BillingManager billing;

    public PurchaseUpdateListener(BillingManager billing) {
        this.billing = billing;
    }

    // Called when the user buys something or cancels.
    public void onPurchasesUpdated(BillingResponse billingResult, List purchases) {
        billing.getClass();

        int responseCode = billingResult.responseCode;
        MainActivity activity = billing.activity;

        // A null list with code 0 falls through to the failure branch, while an empty list posts
        // nothing at all.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // A purchase whose JSON lacks the acknowledged key counts as acknowledged and is
                // not acknowledged again.
                if (!purchase.json.optBoolean("acknowledged", true)) {
                    JSONObject json = purchase.json;
                    // Uses the token key, falling back to purchaseToken when it is absent.
                    String token = json.optString("token", json.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams();
                    acknowledgePurchaseParams.purchaseToken = token;

                    // Handler variant 1 posts NotifyRunnable code 0 once the acknowledgement
                    // callback arrives.
                    billing.billingClient.acknowledge(
                            acknowledgePurchaseParams,
                            new BillingConnectionHandler(billing, 1));
                }

                // Runs once per purchase, so two purchases mean two fetches and two completion
                // notices with code 2.
                billing.fetchProductDetails();

                Log.d("XXX-Birdle", "[WebView] Purchase Completed! ✅");
                activity.webView.post(new NotifyRunnable(activity, 2));

            }
        } else if (responseCode == 1) {
            Log.d("XXX-Billing", "Purchase CANCELLED");

            Log.d("XXX-Birdle", "[WebView] Purchase Cancelled! ❌");
            activity.webView.post(new NotifyRunnable(activity, 3));
        } else {
            Log.d("XXX-Billing", "Purchase FAILED");

            // The failure data is a JSON object, for example {"reason":"Item unavailable"} for
            // that debug message, and it is handed to ScriptRunnable with code 0. A JSONException
            // is rethrown as an unchecked exception.
            JSONObject result = new JSONObject();
            try {
                String message = billingResult.debugMessage;

                result.put("reason", message);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            String data = result.toString();
            Log.d("XXX-Birdle", "[WebView] Purchase Failed! ⚠️" + data);
            activity.webView.post(new ScriptRunnable(activity, data, 0));
        }
    }

    @Override
    public void onProductsLoaded(ProductQueryResult result) {
        billing.getClass();

        AbstractCollection products = result.products;
        int i = 2;
        // Index 2 here, against index 1 in BillingTask, decides which product fields this second
        // result fills.
        switch (ProductKind.index(i)) {
            case 0:
                billing.proProducts = products;
                billing.supportProducts = products;
                break;
            case 1:
                billing.supportProducts = products;
                break;
        }

        billing.pushStatusToWebView();
    }

    public void onPurchasesQueried(List list) {
        // Throws ClassCastException if the list is not an AbstractCollection. A null list is
        // stored as null, then throws NullPointerException at isEmpty.
        AbstractCollection purchases = (AbstractCollection) list;

        billing.purchases = purchases;
        // The offer is eligible only when no purchases were returned.
        billing.offerEligible = list.isEmpty();
        billing.pushStatusToWebView();
    }
}
