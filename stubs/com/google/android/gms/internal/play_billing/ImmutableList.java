// Stand-in for the billing library's immutable list: the empty list and copyOf.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImmutableList {
    public static final List EMPTY = Collections.emptyList();

    public static <E> List<E> copyOf(List<E> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
