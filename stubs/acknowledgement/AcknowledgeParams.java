// Stand-in for the billing library's AcknowledgePurchaseParams.
package acknowledgement;

public final class AcknowledgeParams {
    public String purchaseToken;
}
