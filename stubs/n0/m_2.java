// Stand-in for the billing library's QueryProductDetailsParams.Product: one product id and type to query.
package n0;

import app.billing.ProductRequest;

public final class m_2 {
    final String productId;
    final String productType;

    public m_2(ProductRequest request) {
        this.productId = request.productId;
        this.productType = request.productType;
    }
}
