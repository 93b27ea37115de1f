/*
 * Singleton comparator that sorts Comparable values in descending order. It throws on a null
 * argument, and its reversed form is Kotlin's natural ascending order.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReverseComparableComparator implements Comparator<Comparable<Object>> {
    public static final ReverseComparableComparator INSTANCE =
            new ReverseComparableComparator();

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        // Swapping the operands flips the sign: for a=1 and b=2 the result is positive, so 2 sorts
        // first.
        return b.compareTo(a);
    }

    @Override
    public Comparator<Comparable<Object>> reversed() {
        return ComparisonsKt.naturalOrder();
    }


}
