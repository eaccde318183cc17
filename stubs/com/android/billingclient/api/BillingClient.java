// Stand-in for the Play Billing client: a store that answers from its catalog file on the main looper, keeps owned purchases in the app's preferences and lets no flow be paid unless a test's own call allowed it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.billing.BillingConnectionHandler;
import app.billing.PurchaseUpdateListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import acknowledgement.AcknowledgeParams;
import payments.BillingResponse;
import payments.ProductDetailsListener;
import products.ProductQueryResult;

public class BillingClient {

    private static final String TAG = "BillingClient";
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private static boolean payNext;

    private final Context context;
    private final PurchaseUpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public BillingClient(PendingPurchasesParams pending, Context context, PurchaseUpdateListener listener,
            Builder builder) {
        this.context = context;
        this.listener = listener;
    }

    public BillingClient(PendingPurchasesParams pending, Context context, Builder builder) {
        this(pending, context, null, builder);
    }

    /** Lets exactly the next purchase flow be paid. Only a test calls this. */
    public static void payNextFlow() {
        payNext = true;
    }

    /**
     * Starts the callable on the executor and cancels it with onTimeout run on the handler when it
     * has not finished after timeout ms. Returns null when it cannot be started.
     */
    public static Future<?> runWithTimeout(Callable<?> callable, long timeout, Runnable onTimeout, Handler handler,
            ExecutorService executor) {
        Future<?> future;
        try {
            future = executor.submit(callable);
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "Request could not be started", e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeout);
        return future;
    }

    public Handler handler() {
        return handler;
    }

    public ExecutorService executor() {
        return BACKGROUND;
    }

    /** The answer for a request that could not be started. */
    public BillingResponse notStartedResult() {
        if (!connected) {
            return new BillingResponse(-1, "Service connection is disconnected.");
        }
        return new BillingResponse(6, "The request could not be started.");
    }

    public void logFailure(int reason, int operation, BillingResponse result) {
        Log.w(TAG, "Operation " + operation + " failed, reason " + reason + ": "
                + result.responseCode + " " + result.debugMessage);
    }

    public void startConnection(BillingConnectionHandler connectionHandler) {
        handler.post(() -> {
            connected = true;
            connectionHandler.onBillingResponse(new BillingResponse(0, ""));
        });
    }

    /** Answers the details of the queried products that the catalog holds. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsListener productListener) {
        handler.post(() -> {
            ArrayList<ProductDetails> found = new ArrayList<>();
            try (InputStream in = BillingClient.class.getResourceAsStream("catalog.json")) {
                JSONArray catalog = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < catalog.length(); i++) {
                    JSONObject product = catalog.getJSONObject(i);
                    for (QueryProductDetailsParams.Product queried : params.productList) {
                        if (queried.productId.equals(product.getString("productId"))
                                && queried.productType.equals(product.getString("productType"))) {
                            found.add(new ProductDetails(product));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Unreadable product catalog", e);
            }
            productListener.onProductsLoaded(new ProductQueryResult(found));
        });
    }

    public void acknowledge(AcknowledgeParams params, BillingConnectionHandler ackHandler) {
        JSONArray owned = owned();
        for (int i = 0; i < owned.length(); i++) {
            JSONObject purchase = owned.optJSONObject(i);
            if (params.purchaseToken.equals(purchase.optString("purchaseToken"))) {
                try {
                    purchase.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                save(owned);
                handler.post(ackHandler::onAcknowledged);
                return;
            }
        }
        Log.w(TAG, "No owned purchase has the token " + params.purchaseToken);
    }

    /**
     * Runs the purchase flow for the first product: an owned product fails with code 7, an unpaid
     * flow is cancelled (code 1), and a paid one answers code 0 with the new purchase, now owned.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        boolean paid = payNext;
        payNext = false;

        JSONArray owned = owned();
        for (int i = 0; i < owned.length(); i++) {
            if (productId.equals(owned.optJSONObject(i).optJSONArray("productIds").optString(0))) {
                answer(new BillingResponse(7, "Item is already owned."), null);
                return;
            }
        }
        if (!paid) {
            answer(new BillingResponse(1, "User canceled the purchase."), null);
            return;
        }

        JSONObject purchase = new JSONObject();
        try {
            purchase.put("productIds", new JSONArray().put(productId));
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 1);
            purchase.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(purchase);
        save(owned);
        answer(new BillingResponse(0, ""), Collections.singletonList(new Purchase(purchase)));
    }

    private void answer(BillingResponse response, List<Purchase> purchases) {
        handler.post(() -> listener.onPurchasesUpdated(response, purchases));
    }

    /** The owned purchases, as their JSON. */
    JSONArray owned() {
        try {
            return new JSONArray(context.getSharedPreferences("billing_store", Context.MODE_PRIVATE)
                    .getString("owned", "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save(JSONArray owned) {
        context.getSharedPreferences("billing_store", Context.MODE_PRIVATE).edit()
                .putString("owned", owned.toString()).apply();
    }

    /** The pending-purchase options, the purchases listener and the choice of client. */
    public static final class Builder {
        public PendingPurchasesParams pendingPurchasesParams;
        public PurchaseUpdateListener listener;

        public Builder(Context context) {
        }

        /** Whether the alternate client is wanted; this stand-in always builds the plain one. */
        public boolean useAlternateImpl() {
            return false;
        }
    }
}
