// Stand-in for the billing library's SubscriptionUpdateParams: none given, so a flow is a new purchase.
package E0;

public final class h_2 {
}
