// Stand-in for the billing library's QueryProductDetailsParams and its builder: the products to query.
package n0;

import java.util.List;

public final class l_2 {
    public List<m_2> a;

    public l_2() {
    }

    public l_2(l_2 builder) {
        this.a = builder.a;
    }

    public void a(List<m_2> products) {
        this.a = products;
    }
}
