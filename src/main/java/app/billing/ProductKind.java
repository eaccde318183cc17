package app.billing;

/** Product kinds: flag 1 is pro and 2 is support. */
public final class ProductKind {
    private ProductKind() {
    }

    /** Whether the flags name that kind. */
    public static boolean has(int flags, int kind) {
        return (flags & kind) == kind;
    }

    /** The kind's index: 0 for pro, 1 for support, other values for anything else. */
    public static int index(int flags) {
        return flags - 1;
    }
}
