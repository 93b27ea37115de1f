/** Stand-in for the Kotlin runtime's array-to-list helper. */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArraysToListHelper {
    /** A fixed-size list view of the array. */
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
