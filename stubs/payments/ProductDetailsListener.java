// Stand-in for the billing library's ProductDetailsResponseListener.
package payments;

import products.ProductQueryResult;

public interface ProductDetailsListener {
    void onProductsLoaded(ProductQueryResult result);
}
