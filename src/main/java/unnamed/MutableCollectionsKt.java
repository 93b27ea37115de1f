/*
 * Adds the elements of an Iterable or an array into a mutable collection and reports whether the
 * collection changed. Both methods reject null arguments before adding anything.
 */
package unnamed;

import java.util.Collection;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public class MutableCollectionsKt extends MutableCollectionsBase {
    public static final <T> boolean addAllFromIterable(Collection<? super T> collection, Iterable<? extends T> elements) {
        Intrinsics.checkNotNullParameter(collection, "$this$addAll");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // A Collection goes through a single bulk addAll.
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        // Other iterables are added one at a time; the result is true if any single add changed
        // the collection.
        boolean changed = false;
        for (T t : elements) {
            if (collection.add(t)) {
                changed = true;
            }
        }
        return changed;
    }

    public static final <T> boolean addAllFromArray(Collection<? super T> collection, T[] elements) {
        Intrinsics.checkNotNullParameter(collection, "$this$addAll");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // The array is wrapped as a list so it can use the bulk addAll.
        return collection.addAll(ArraysKt.asList(elements));
    }
}
