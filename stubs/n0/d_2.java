// Stand-in for the billing library's BillingFlowParams and its builder.
package n0;

import java.util.List;

public final class d_2 {
    public boolean a;
    public E0.h_2 b;
    public List<c> c;
    public List<Object> d;
}
