// Stand-in for the billing library's ProductDetails: one catalog product with its offers.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    public final String productId;
    public final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    ProductDetails(JSONObject json) throws JSONException {
        this.productId = json.getString("productId");
        this.productType = json.getString("productType");
        JSONArray offers = json.optJSONArray("subscriptionOffers");
        if (offers == null) {
            this.subscriptionOfferDetails = null;
        } else {
            this.subscriptionOfferDetails = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
        }
        JSONObject oneTime = json.optJSONObject("oneTimeOffer");
        this.oneTimeOffer = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime.getString("offerToken"));
    }

    /** The one-time offer, null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public String getProductType() {
        return productType;
    }

    /** The offer token of a one-time product. */
    public static final class OneTimePurchaseOfferDetails {
        public final String offerToken;

        /**
         * Carries only the offer token here; the library's one-time offer also gives its formatted
         * price, price in micros and currency code.
         */
        OneTimePurchaseOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }
    }

    /** A subscription offer: offer id, offer token and pricing phases. */
    public static final class SubscriptionOfferDetails {
        public final String offerId;
        public final String offerToken;
        public final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject json) throws JSONException {
            // getString throws when an offer has no offerId, where the library's getOfferId gives
            // null for a base plan.
            this.offerId = json.getString("offerId");
            this.offerToken = json.getString("offerToken");
            this.pricingPhases = new PricingPhases(json.getJSONArray("pricingPhases"));
        }
    }

    /** An offer's pricing phases in order. */
    public static final class PricingPhases {
        public final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) {
                pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }
    }

    /** One pricing phase: formatted price, currency code and recurrence mode. */
    public static final class PricingPhase {
        public final String formattedPrice;
        public final String priceCurrencyCode;
        public final int recurrenceMode;

        PricingPhase(JSONObject json) throws JSONException {
            this.formattedPrice = json.getString("formattedPrice");
            this.priceCurrencyCode = json.getString("priceCurrencyCode");
            this.recurrenceMode = json.getInt("recurrenceMode");
        }
    }
}
