// Stand-in for the billing library's product details result: the details of the queried products.
package products;

import java.util.ArrayList;

public final class ProductQueryResult {
    public final ArrayList<n0.j_2> products;

    public ProductQueryResult(ArrayList<n0.j_2> products) {
        this.products = products;
    }
}
