// Stand-in for the billing library's OneTimePurchaseOfferDetails: the offer token of a one-time product.
package n0;

public final class k_2 {
    public final String a;

    k_2(String offerToken) {
        this.a = offerToken;
    }
}
