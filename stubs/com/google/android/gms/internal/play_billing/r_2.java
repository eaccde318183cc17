// Stand-in for the billing library's immutable list: copyOf.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class r_2 {
    public static <E> List<E> j(List<E> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
