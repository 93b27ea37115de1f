package unnamed;

import java.util.Comparator;

public final class ReverseComparableComparator implements java.util.Comparator<java.lang.Comparable<java.lang.Object>> {
    public static final unnamed.ReverseComparableComparator INSTANCE =
            new unnamed.ReverseComparableComparator();

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        Intrinsics.c(a, "a");
        Intrinsics.c(b, "b");
        // The operands are swapped, giving descending natural order. compare(1, 2) is positive, so
        // 2 sorts first.
        return b.compareTo(a);
    }

    @Override
    public Comparator<Comparable<Object>> reversed() {
        return (Comparator)h60.a;
    }


}
