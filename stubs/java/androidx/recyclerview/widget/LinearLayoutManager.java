// Stand-in for the RecyclerView library's list layout: items in a row or a column (in lines of
// spanCount equal cells for GridLayoutManager), scrolled along that axis.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    /** Item 0 at the end of the list's axis, later items before it. */
    private final boolean reverse;
    int spanCount = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    @Override
    boolean horizontal() {
        return orientation == HORIZONTAL;
    }

    @Override
    int[] measure(RecyclerView parent, int widthSpec, int heightSpec) {
        boolean h = horizontal();
        int mainSpec = h ? widthSpec : heightSpec, crossSpec = h ? heightSpec : widthSpec;
        int mainPad = h ? parent.getPaddingLeft() + parent.getPaddingRight() : parent.getPaddingTop() + parent.getPaddingBottom();
        int crossPad = h ? parent.getPaddingTop() + parent.getPaddingBottom() : parent.getPaddingLeft() + parent.getPaddingRight();
        int mainMode = MeasureSpec.getMode(mainSpec), crossMode = MeasureSpec.getMode(crossSpec);
        int mainSize = MeasureSpec.getSize(mainSpec) - mainPad;
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / spanCount;
        int content = 0, line = 0, maxCross = 0, n = parent.getChildCount();
        // Every item is measured here, unlike AndroidX, which measures and lays out only the items
        // that fit in view.
        for (int i = 0; i < n; i++) {
            View child = parent.getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mainMargin = h ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int crossMargin = h ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int mainChild = childSpec(mainSize - mainMargin, mainMode, h ? lp.width : lp.height, true);
            int crossChild = childSpec(cell - crossMargin, crossMode, h ? lp.height : lp.width, false);
            child.measure(h ? mainChild : crossChild, h ? crossChild : mainChild);
            line = Math.max(line, (h ? child.getMeasuredWidth() : child.getMeasuredHeight()) + mainMargin);
            maxCross = Math.max(maxCross, (h ? child.getMeasuredHeight() : child.getMeasuredWidth()) + crossMargin);
            if (i % spanCount == spanCount - 1 || i == n - 1) {
                content += line;
                line = 0;
            }
        }
        // A list is as thick as its thickest item; a grid fills the space it is given.
        int cross = spanCount == 1 || crossMode == MeasureSpec.UNSPECIFIED ? maxCross * spanCount : cell * spanCount;
        int mainResult = View.resolveSize(content + mainPad, mainSpec);
        int crossResult = View.resolveSize(cross + crossPad, crossSpec);
        return h ? new int[] {mainResult, crossResult} : new int[] {crossResult, mainResult};
    }

    /** An item's measure spec: fixed sizes are exact, and wrap_content is unbounded along the scroll axis. */
    private static int childSpec(int size, int mode, int dimension, boolean scrollAxis) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (mode == MeasureSpec.UNSPECIFIED || scrollAxis && dimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int childMode = dimension == ViewGroup.LayoutParams.MATCH_PARENT ? mode : MeasureSpec.AT_MOST;
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), childMode);
    }

    @Override
    int[] layout(RecyclerView parent) {
        boolean h = horizontal();
        int left = parent.getPaddingLeft(), top = parent.getPaddingTop();
        int width = parent.getWidth() - left - parent.getPaddingRight();
        int height = parent.getHeight() - top - parent.getPaddingBottom();
        int viewport = h ? width : height, cell = (h ? height : width) / spanCount;
        int offset = 0, line = 0, n = parent.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = parent.getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), ht = child.getMeasuredHeight();
            int size = h ? w + lp.leftMargin + lp.rightMargin : ht + lp.topMargin + lp.bottomMargin;
            int main = reverse ? viewport - offset - size : offset;
            int cross = (i % spanCount) * cell;
            int x = left + (h ? main : cross) + lp.leftMargin, y = top + (h ? cross : main) + lp.topMargin;
            child.layout(x, y, x + w, y + ht);
            line = Math.max(line, size);
            if (i % spanCount == spanCount - 1 || i == n - 1) {
                offset += line;
                line = 0;
            }
        }
        // Reversed content grows towards negative coordinates, so its scroll range is negative.
        int range = Math.max(0, offset - viewport);
        return reverse ? new int[] {-range, 0} : new int[] {0, range};
    }
}
