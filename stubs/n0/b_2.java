// Stand-in for the billing library's ProductDetailsParams.Builder: the product and the offer token to buy.
package n0;

public final class b_2 {
    public final int a;
    public j_2 c;
    public String d;

    public b_2(int a) {
        this.a = a;
    }
}
