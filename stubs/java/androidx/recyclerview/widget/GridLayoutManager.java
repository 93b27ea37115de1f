// Stand-in for the RecyclerView library's grid layout: lines of spanCount equal cells across the scroll axis.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverse) {
        super(context, orientation, reverse);
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount must be 1 or more: " + spanCount);
        }
        this.spanCount = spanCount;
    }
}
