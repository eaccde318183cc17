package r;

/** Product kinds: flag 1 is pro and 2 is support. */
public final class e_2 {
    private e_2() {
    }

    /** Whether the flags name that kind. */
    public static boolean a(int flags, int kind) {
        return (flags & kind) == kind;
    }

    /** The kind's index: 0 for pro, 1 for support, other values for anything else. */
    public static int b(int flags) {
        return flags - 1;
    }
}
