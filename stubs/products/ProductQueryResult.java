// Stand-in for the billing library's product details result: the details of the queried products.
package products;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

public final class ProductQueryResult {
    public final ArrayList<ProductDetails> products;

    public ProductQueryResult(ArrayList<ProductDetails> products) {
        this.products = products;
    }
}
