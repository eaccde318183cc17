/*
 * Holds a product id and type and validates them before turning them into a
 * QueryProductDetailsParams.Product. build throws IllegalArgumentException for the "first_party"
 * type, a null id or a null type. BillingManager fills both fields, always with type "subs".
 */
package app.billing;

import com.android.billingclient.api.QueryProductDetailsParams;

public final class ProductRequest {

    public String productId;
    public String productType;

    public QueryProductDetailsParams.Product build() {
        String type = this.productType;

        if ("first_party".equals(type)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        } else {
            if (this.productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            if (type == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            }
        }
        return new QueryProductDetailsParams.Product(this);
    }
}
