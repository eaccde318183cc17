// Stand-in for the billing library's PendingPurchasesParams: the pending-purchase options as flags.
package z1;

public final class f {
    public final int a;

    public f(int flags) {
        this.a = flags;
    }
}
