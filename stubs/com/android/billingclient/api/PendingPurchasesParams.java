// Stand-in for the billing library's PendingPurchasesParams: the pending-purchase options as flags.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public final int flags;

    public PendingPurchasesParams(int flags) {
        this.flags = flags;
    }
}
