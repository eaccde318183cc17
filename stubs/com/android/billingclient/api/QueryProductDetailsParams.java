// Stand-in for the billing library's QueryProductDetailsParams and its builder: the products to query.
package com.android.billingclient.api;

import app.billing.ProductRequest;

import java.util.List;

public final class QueryProductDetailsParams {
    public List<Product> productList;

    public QueryProductDetailsParams() {
    }

    public QueryProductDetailsParams(QueryProductDetailsParams builder) {
        this.productList = builder.productList;
    }

    public void setProductList(List<Product> products) {
        this.productList = products;
    }

    /** One product id and type to query. */
    public static final class Product {
        final String productId;
        final String productType;

        public Product(ProductRequest request) {
            this.productId = request.productId;
            this.productType = request.productType;
        }
    }
}
