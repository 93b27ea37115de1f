/*
 * Adds an int type argument to the start, accept, pre-scroll, scroll and stop nested-scrolling
 * callbacks, so a parent can tell which kind of input drives each event.
 */
package unnamed;

import android.view.View;

public interface NestedScrollingParentV2 extends NestedScrollingParent {
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
