// Stand-in for the billing library's ProductDetailsParams: the product to buy.
package n0;

public final class c {
    public final j_2 a;

    public c(b_2 builder) {
        this.a = builder.c;
    }
}
