// Stand-in for the RecyclerView library's grid layout: lines of spanCount equal cells across the scroll axis.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverse) {
        super(context, orientation, reverse);
        this.spanCount = spanCount;
    }
}
