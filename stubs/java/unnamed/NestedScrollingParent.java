/** Stand-in for the v1 nested scrolling parent callbacks. */
package unnamed;

import android.view.View;

/** The callbacks a parent gets while a nested child scrolls, without the input type of V2. */
public interface NestedScrollingParent {
    boolean onStartNestedScroll(View child, View target, int axes);

    void onNestedScrollAccepted(View child, View target, int axes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);
}
