/*
 * Keeps the app's Play Billing state. It connects a BillingClient, queries subscription details
 * for the pro and support kinds and the user's purchases, works out a purchase status for each
 * kind, and launches purchase flows. initBillingClient must run before the other methods, because
 * fetchProductDetails, checkPurchaseStatus and launchPurchase all call through billingClient.
 * Every product id is a kind prefix plus countryCode, so countryCode must be set before any
 * lookup. pushStatusToWebView combines checkPurchaseStatus and buildPriceJson into two JSON
 * strings posted to the activity's WebView. The BillingTask and PurchaseUpdateListener objects
 * created here are each given this manager.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AlternateBillingClient;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesQuery;
import com.android.billingclient.api.PurchasesQueryTimeout;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.internal.play_billing.ImmutableList;
import com.rainingrock.birdle.MainActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingManager {

    public final MainActivity activity;

    /**
     * Subscription details for each kind. getProductList casts them to List, so whatever is stored
     * here must actually be a List.
     */
    public AbstractCollection<ProductDetails> supportProducts;
    public AbstractCollection<ProductDetails> proProducts;

    /**
     * Read by checkPurchaseStatus; while it is null, no purchase is counted and status stays 1.
     */
    public AbstractCollection<Purchase> purchases;

    public BillingClient billingClient;
    /**
     * Given to the BillingClient builder in initBillingClient as the purchases-updated listener.
     */
    public final PurchaseUpdateListener purchasesListener = new PurchaseUpdateListener(this);
    /**
     * Ids queried by fetchProductDetails for any kind whose ProductKind.index is not 1.
     */
    public String[] productIds;

    /**
     * Copied into every price entry as is_eligible_for_offer by buildPriceJson.
     */
    public boolean offerEligible = true;
    /**
     * Suffix of every product id; for example, code "de" gives "birdle_pro.de" and
     * "birdle_support.de".
     */
    public String countryCode = "";

    public BillingManager( MainActivity mainActivity) { activity = mainActivity; }

    /**
     * When ProductKind.has(flags, 1) holds, the pro id for the current country is sought,
     * otherwise the support id. Returns null when the list for these flags is null or no product
     * id matches exactly.
     */
    public ProductDetails findProductDetails(int flags) {

        String productId;

        if (ProductKind.has(flags, 1)) {
            productId = "birdle_pro." + this.countryCode;
        } else {
            productId = "birdle_support." + this.countryCode;
        }

        Log.d("XXX", "Looking for " + productId);

        List<ProductDetails> list = getProductList(flags);

        if (list != null) {
            for (ProductDetails detail : list) {
                // Only an exact match is returned, so with countryCode "de" the product
                // "birdle_pro.fr" is never chosen.
                if (detail.productId.equals(productId)) {
                    return detail;
                }
            }
        }

        return null;
    }

    /**
     * Maps flags through ProductKind.index to one of the two stored collections. Any other index
     * returns null, which findProductDetails reports as no product.
     */
    public List<ProductDetails> getProductList(int flags) {

        // Index 0 is the pro kind, index 1 the support kind.
        switch (ProductKind.index(flags)) {
            case 0:
                // This is an unchecked cast: a stored collection that is not a List throws
                // ClassCastException here.
                return (List<ProductDetails>) proProducts;
            case 1:
                return (List<ProductDetails>) supportProducts;
        }

        return null;
    }

    /**
     * Builds one product query for pro and one for support, each entry of type "subs".
     * this.productIds is iterated directly unless ProductKind.index returns 1 for that kind, so it
     * must be set before this call.
     */
    public void fetchProductDetails() {

        List<QueryProductDetailsParams.Product> productsPro = new ArrayList<>();
        String[] productsList;

        // Kind 1 is checked here; when its index is 1, the query is narrowed to the single support
        // id for this country.
        if(ProductKind.index(1) == 1) {
            productsList = new String[]{"birdle_support." + this.countryCode};
        } else{
            productsList = this.productIds;
        }

        // Each id becomes one "subs" product; ProductRequest.build throws IllegalArgumentException
        // if an id is null.
        for (String product : productsList) {

            ProductRequest productRequest = new ProductRequest();
            productRequest.productId = product;
            productRequest.productType = "subs";

            productsPro.add(productRequest.build());
        }

        QueryProductDetailsParams paramsPro = new QueryProductDetailsParams();
        paramsPro.setProductList(productsPro);
        // A null product list aborts with an exception before any query is sent.
        if (paramsPro.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        List<QueryProductDetailsParams.Product> productsSupport = new ArrayList<>();

        if(ProductKind.index(2) == 1) {
            productsList = new String[]{"birdle_support." + this.countryCode};
        } else {
            productsList = this.productIds;
        }

        for (String product : productsList) {

            ProductRequest productRequest = new ProductRequest();
            productRequest.productId = product;
            productRequest.productType = "subs";

            productsSupport.add(productRequest.build());
        }

        QueryProductDetailsParams paramsSupport = new QueryProductDetailsParams();
        paramsSupport.setProductList(productsSupport);
        if (paramsSupport.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        QueryProductDetailsParams paramsProClient = new QueryProductDetailsParams(paramsPro);
        QueryProductDetailsParams paramsSupportClient = new QueryProductDetailsParams(paramsSupport);
        Log.d("XXX-Billing", "Fetching Details for PRO");

        // Only the pro query is sent here. The support parameters are handed to BillingTask with
        // mode 0 together with this manager.
        billingClient.queryProductDetailsAsync(paramsProClient, new BillingTask(this,0, paramsSupportClient));

        BillingClient client = this.billingClient;
        // The purchases query gets its own listener, separate from purchasesListener, though both
        // are bound to this manager.
        PurchaseUpdateListener queryListener = new PurchaseUpdateListener(this);

        // Runs the request in the background with a 30 s timeout; if it cannot be started, the listener gets an empty list.
        if (BillingClient.runWithTimeout(new PurchasesQuery(client, queryListener),
                30000L,
                new PurchasesQueryTimeout(client, 23, queryListener),
                client.handler(),
                client.executor()) == null) {
            // The failure is logged with the client's not-started result, and the listener still
            // receives an empty list on this path.
            client.logFailure(25, 9, client.notStartedResult());
            queryListener.onPurchasesQueried(ImmutableList.EMPTY);
        }
    }

    /**
     * Builds one JSON entry per subscription offer of this kind's products for the current
     * country, with the keys id, price or one_time_offer, currency and is_eligible_for_offer. An
     * offer id that was already emitted is dropped, so the first product carrying that id wins.
     */
    public JSONArray buildPriceJson(int flags){

        List<ProductDetails> list;

        list = getProductList(flags);
        List<String> processedIds = new ArrayList<>();
        JSONArray availableProductsJson = new JSONArray();

        try {
            for (ProductDetails productDetails : list) {

                Log.d("XXX-Billing", "================");
                Log.d("XXX-Billing", productDetails.productId);

                // Products of other countries are skipped; with countryCode "de", "birdle_pro.fr"
                // adds nothing.
                if(!productDetails.productId.endsWith(this.countryCode)) {
                    continue;
                }

                if (productDetails.subscriptionOfferDetails != null) {

                    for (SubscriptionOfferDetails offer : productDetails.subscriptionOfferDetails) {

                        JSONObject productJson = new JSONObject();
                        String subId = offer.offerId;

                        Log.d("XXX-Billing", "ID: " + subId);
                        Log.d("XXX-Billing", ">");

                        productJson.put("id", subId);

                        // Each pricing phase overwrites the keys it writes, so the last phase of
                        // each kind stays. For example, phases [mode 2 "0.99", mode 1 "4.99"] give
                        // one_time_offer 0.99 and price 4.99, and currency comes from the last
                        // phase.
                        for (PricingPhase price : offer.pricingPhases.pricingPhaseList) {

                            String formattedPrice = price.formattedPrice;

                            if(price.recurrenceMode == 2){
                                productJson.put("one_time_offer", formattedPrice);
                            } else {
                                productJson.put("price", formattedPrice);
                            }

                            productJson.put("currency", price.priceCurrencyCode);

                            Log.d("XXX-Billing", "Offers-Price: " + formattedPrice);
                            Log.d("XXX-Billing", "Offers-Recurr: " + price.recurrenceMode);
                            Log.d("XXX-Billing", "--");
                        }

                        productJson.put("is_eligible_for_offer", this.offerEligible);

                        // The entry is built even for an id already seen but added only once;
                        // offers with ids [a, a] yield one entry.
                        if (!processedIds.contains(subId)) {
                            availableProductsJson.put(productJson);
                            processedIds.add(subId);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // On a JSON error the loop stops, and the entries added so far are still returned.
            e.printStackTrace();
        }

        Log.d("XXX-Billing", "Available-PRICE-JSON: " + availableProductsJson);
        return availableProductsJson;
    }

    /**
     * Returns 1 when no purchase of the requested kind is seen, 2 when one ends with the current
     * country code, and 3 when it belongs to another country. Purchases are scanned in order, so a
     * later match overwrites an earlier status. Every unacknowledged purchase is acknowledged
     * along the way, whatever its state or kind.
     */
    public int checkPurchaseStatus(int flags) {

        int status = 1;

        if (purchases != null) {

            for (Purchase purchase : purchases) {

                // Missing keys default to acknowledged and state 1, so such a purchase is neither
                // acknowledged again nor skipped.
                boolean acknowledged = purchase.json.optBoolean("acknowledged", true);
                int purchaseState = purchase.json.optInt("purchaseState", 1);
                JSONObject tempJSON = purchase.json;

                // Purchases in state 4 do not affect the status, but they can still be
                // acknowledged below.
                if (purchaseState != 4) {

                    List<String> availableSubIds = new ArrayList<>();

                    // A productIds array is preferred over a single productId, and only the first
                    // id decides the kind.
                    if (tempJSON.has("productIds")) {
                        JSONArray subIdsJson = tempJSON.optJSONArray("productIds");
                        if (subIdsJson != null) {
                            for (int i = 0; i < subIdsJson.length(); i++) {
                                availableSubIds.add(subIdsJson.optString(i));
                            }
                        }
                    } else if (tempJSON.has("productId")) {
                        availableSubIds.add(tempJSON.optString("productId"));
                    }

                    String baseId = availableSubIds.get(0);

                    // When the flags match both kinds, pro is checked first. With countryCode
                    // "de", "birdle_pro.de" gives 2 and "birdle_pro.fr" gives 3.
                    if (ProductKind.has(flags, 1) && baseId.startsWith("birdle_pro")) {
                        if (baseId.endsWith(this.countryCode)) {
                            Log.d("XXXX", "PURCHASED PRO FOR CURRENT COUNTRY");
                            status = 2;
                        } else {
                            Log.d("XXXX", "PURCHASED PRO FOR ANOTHER COUNTRY");
                            status = 3;
                        }

                    } else if (ProductKind.has(flags, 2) && baseId.startsWith("birdle_support")) {
                        if (baseId.endsWith(this.countryCode)) {
                            Log.d("XXXX", "PURCHASED SUPPORT FOR CURRENT COUNTRY");
                            status = 2;
                        } else {
                            Log.d("XXXX", "PURCHASED SUPPORT FOR ANOTHER COUNTRY");
                            status = 3;
                        }
                    }
                }

                if (!acknowledged) {

                    // The token key is read first, and purchaseToken is used when it is absent.
                    String purchaseToken = tempJSON.optString("token", tempJSON.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    acknowledgement.AcknowledgeParams acknowledgeRequest = new acknowledgement.AcknowledgeParams();
                    acknowledgeRequest.purchaseToken = purchaseToken;

                    // The acknowledgement outcome is handed to a BillingConnectionHandler in mode
                    // 2.
                    this.billingClient.acknowledge(acknowledgeRequest, new BillingConnectionHandler(this, 2));
                }
            }
        }

        return status;
    }

    /**
     * Builds the client with purchasesListener and pending-purchase parameters, stores it, then
     * starts the connection with a BillingConnectionHandler in mode 0.
     */
    public void initBillingClient(){

        MainActivity ctx = activity;
        BillingClient.Builder builder = new BillingClient.Builder(ctx);
        builder.listener = purchasesListener;
        builder.pendingPurchasesParams = new PendingPurchasesParams(17);

        boolean hasListener = builder.listener != null;

        if (!hasListener) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        if (builder.pendingPurchasesParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }

        BillingClient result;

        if (builder.listener != null) {

            PendingPurchasesParams pendingParams = builder.pendingPurchasesParams;
            PurchaseUpdateListener listener = builder.listener;
            // useAlternateImpl picks the AlternateBillingClient class; both classes get the same
            // arguments.
            boolean useAlternateImpl = builder.useAlternateImpl();

            if (useAlternateImpl) {
                result = new AlternateBillingClient(pendingParams, ctx, listener, builder);
            } else {
                result = new BillingClient(pendingParams, ctx, listener, builder);
            }

        } else {

            PendingPurchasesParams pendingParams = builder.pendingPurchasesParams;
            boolean useAlternateImpl = builder.useAlternateImpl();

            if (useAlternateImpl) {
                result = new AlternateBillingClient(pendingParams, ctx, builder);
            } else {
                result = new BillingClient(pendingParams, ctx, builder);
            }
        }

        // Stored before startConnection() so the connection handler can reach the client through
        // this manager.
        this.billingClient = result;
        result.startConnection(new BillingConnectionHandler(this, 0));
    }

    /**
     * Launches the flow for the subscription offer whose id equals productId. The ProductDetails
     * come from findProductDetails for the current country, falling back to this country's pro
     * product; if neither exists, the method returns without launching.
     */
    public void launchPurchase(String productId, int flags) {

        String toastText = "Attempting to purchase: ";

        // This switch only shapes the log line; flags other than 1 and 2 are labelled null.
        switch(flags){
            case 1:
                toastText += "PRO - ";
                break;
            case 2:
                toastText += "SUPPORT - ";
                break;
            default:
                toastText += "null - ";
        }

        toastText += productId;

        Log.d("XXXX", toastText);

        ProductDetails productDetails = findProductDetails(flags);
        if (productDetails == null) {
            productDetails = findProductDetails(1);
            if (productDetails == null) return;
        }

        ArrayList<ProductDetailsParams> paramsList = new ArrayList<>();

        ProductDetailsParams.Builder paramsBuilder = new ProductDetailsParams.Builder(0);
        paramsBuilder.productDetails = productDetails;

        // A one-time offer token, when present, is set first; the subscription offer token set
        // below replaces it.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String offerTag = productDetails.getOneTimePurchaseOfferDetails().offerToken;
            if (offerTag != null)
                paramsBuilder.offerToken = offerTag;
        }

        SubscriptionOfferDetails offerDetails = null;

        if(ProductKind.has(flags, 1)) {
            // The first product holding a matching offer id ends the search: the inner break
            // leaves the offer loop, and the check below leaves the product loop.
            for (ProductDetails product : proProducts) {

                if (product.subscriptionOfferDetails == null) continue;

                for (SubscriptionOfferDetails offer : product.subscriptionOfferDetails) {
                    if (offer.offerId.equals(productId)) {
                        offerDetails = offer;
                        break;
                    }
                }

                if(offerDetails != null) break;
            }
        } else if(ProductKind.has(flags, 2)) {
            for (ProductDetails product : supportProducts) {

                if (product.subscriptionOfferDetails == null) continue;

                for (SubscriptionOfferDetails offer : product.subscriptionOfferDetails) {
                    if (offer.offerId.equals(productId)) {
                        offerDetails = offer;
                        break;
                    }
                }

                if(offerDetails != null) break;
            }
        }

        String offerToken = offerDetails.offerToken;

        boolean hasToken = !TextUtils.isEmpty(offerToken);

        // An empty offer token aborts with IllegalArgumentException before the flow is launched.
        if (!hasToken) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        paramsBuilder.offerToken = offerToken;
        paramsList.add(new ProductDetailsParams(paramsBuilder));

        ArrayList<ProductDetailsParams> productList = new ArrayList<>(paramsList);

        boolean hasProducts = !productList.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        for (ProductDetailsParams productParams : productList) {
            if (productParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }

        BillingFlowParams flowParamsBuilder = new BillingFlowParams();

        boolean firstProductFlag;
        // Set when the first product's type string is not empty.
        firstProductFlag = hasProducts && !productList.get(0).productDetails.getProductType().isEmpty();

        flowParamsBuilder.firstProductFlag = firstProductFlag;
        boolean oldTokenMissing = TextUtils.isEmpty(null);
        boolean oldIdMissing = TextUtils.isEmpty(null);
        boolean hasOldPurchase = !(oldTokenMissing && oldIdMissing);
        boolean externalIdMissing = TextUtils.isEmpty(null);
        boolean conflicting = hasOldPurchase && !externalIdMissing;

        if (conflicting) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        flowParamsBuilder.subscriptionUpdateParams = new SubscriptionUpdateParams();
        flowParamsBuilder.d = new ArrayList<>();
        // The product list is copied into an ImmutableList before the flow is launched on the
        // activity.
        flowParamsBuilder.productDetailsParamsList = ImmutableList.copyOf(productList);
        this.billingClient.launchBillingFlow(this.activity, flowParamsBuilder);
    }

    /**
     * Posts two messages to the WebView through ScriptRunnable: the subscription status with 6 as
     * the last argument, then the pricing with 5.
     */
    public void pushStatusToWebView(){

        JSONObject tempJSON = new JSONObject();

        try {

            int proStatus = this.checkPurchaseStatus(1);

            // proStatus is true for a pro purchase of any country, since both 2 and 3 differ from
            // 1.
            tempJSON.put("proStatus", proStatus != 1);

            // Only status 2 counts here. A pro purchase from another country gives proStatus true
            // but supportStatus false, unless support for this country is also owned. When pro
            // gives 2, the support check is skipped.
            tempJSON.put("supportStatus",
                    (proStatus == 2) || (this.checkPurchaseStatus(2) == 2));

        } catch (JSONException e) {
            // A JSON failure here is rethrown unchecked, while a failure in the pricing block
            // below is only printed.
            throw new RuntimeException(e);
        }

        Log.d("XXX-Billing", "Sub-status-JSON: " + tempJSON);
        String statusJson = tempJSON.toString();
        Log.d("XXX-Birdle", "[WebView] Subscription Status: " + statusJson);
        // View.post queues the runnable to run on the WebView's UI thread.
        this.activity.webView.post(new ScriptRunnable(this.activity, statusJson, 6));

        JSONObject pricingJSON = new JSONObject();

        // Kind 1 builds the pro array and kind 2 the support array, each filtered to the current
        // country.
        JSONArray proPriceArray = this.buildPriceJson(1);
        JSONArray supportPriceArray = this.buildPriceJson(2);

        try {
            pricingJSON.put("pro", proPriceArray);
            pricingJSON.put("support", supportPriceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String pricingJson = pricingJSON.toString();
        Log.d("XXX-Birdle", "[WebView] Updating Pricing: " + pricingJson);
        this.activity.webView.post(new ScriptRunnable(this.activity, pricingJson, 5));
    }
}
