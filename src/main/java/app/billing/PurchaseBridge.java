package app.billing;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes purchase initiation to JS via the WebView.
 * Expects a JSON object with subscription_id ("pro" or "support") and subscription_type (the offer id),
 * and forwards it to BillingManager.launchPurchase(productId, subscriptionType).
 */
public final class PurchaseBridge {

    public final BillingManager manager;

    public PurchaseBridge(BillingManager manager){
        this.manager = manager;
    }

    /**
     * Called from page script on a WebView background thread, not on the UI thread. An unknown
     * subscription_id or an empty subscription_type returns without a purchase; a missing key or
     * invalid JSON surfaces as a RuntimeException.
     */
    @JavascriptInterface
    public void initiatePurchase(String data) {

        Log.d("XXX - NATIVE", "Billing data: " + data);

        try {

            JSONObject orderDetails = new JSONObject(data);

            int subscriptionType = 0;

            switch (orderDetails.getString("subscription_id")) {
                case "pro":
                    subscriptionType = 1;
                    break;
                case "support":
                    subscriptionType = 2;
                    break;
            }

            String productId = orderDetails.getString("subscription_type");

            if (subscriptionType == 0 || productId.isEmpty()) {
                return; // This is to avoid null flow
            }

            this.manager.launchPurchase(productId, subscriptionType);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
