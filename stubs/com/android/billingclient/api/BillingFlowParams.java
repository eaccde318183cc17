// Stand-in for the billing library's BillingFlowParams and its builder.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public boolean firstProductFlag;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public List<ProductDetailsParams> productDetailsParamsList;
    public List<Object> d;

    /** The product to buy. */
    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;

        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
        }

        /** The product and the offer token to buy. */
        public static final class Builder {
            public final int a;
            public ProductDetails productDetails;
            public String offerToken;

            public Builder(int a) {
                this.a = a;
            }
        }
    }

    /** None given, so a flow is a new purchase. */
    public static final class SubscriptionUpdateParams {
    }
}
