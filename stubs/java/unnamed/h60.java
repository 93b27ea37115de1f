/** Stand-in for the Kotlin runtime's natural-order comparator. */
package unnamed;

import java.util.Comparator;

/** Compares in ascending natural order; the singleton is {@link #a}. */
public final class h60 implements Comparator<Comparable<Object>> {
    public static final h60 a = new h60();

    private h60() {
    }

    @Override
    public int compare(Comparable<Object> x, Comparable<Object> y) {
        Intrinsics.c(x, "a");
        Intrinsics.c(y, "b");
        return x.compareTo(y);
    }
}
