// Stand-in for the RecyclerView library: a list that makes one item view per adapter position (no recycling),
// places them through its layout manager and scrolls them on drag.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final int touchSlop;
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    /** Scroll limits along the layout manager's axis, set by each layout. */
    private int minScroll, maxScroll;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        scrollTo(0, 0);
        requestLayout();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        scrollTo(0, 0);
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /**
     * The animator is ignored here, unlike AndroidX, which keeps it to animate item changes.
     */
    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    /** Adds an item touch listener (addOnItemTouchListener): it sees every touch event first. */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The item view at (x, y) in this view's coordinates (its scroll is added here), or null. */
    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of an item view, or -1 when the view is not one of this list's items. */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /** Drops every item view and makes and binds a new one for each adapter position. */
    void rebuild() {
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            addView(adapter.createHolder(this, i).itemView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager == null) {
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthSpec),
                    resolveSize(getPaddingTop() + getPaddingBottom(), heightSpec));
            return;
        }
        int[] size = layoutManager.measure(this, widthSpec, heightSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            int[] range = layoutManager.layout(this);
            minScroll = range[0];
            maxScroll = range[1];
            scrollAlong(0);
        }
    }

    /** Scrolls by delta along the layout manager's axis, kept inside the content. */
    private void scrollAlong(int delta) {
        boolean horizontal = layoutManager != null && layoutManager.horizontal();
        int to = (horizontal ? getScrollX() : getScrollY()) + delta;
        to = Math.max(minScroll, Math.min(maxScroll, to));
        // Scrolls the whole view with scrollTo here, unlike AndroidX, where scrollTo is not
        // supported and the item views are moved instead.
        scrollTo(horizontal ? to : 0, horizontal ? 0 : to);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            // Every event is offered to onInterceptTouchEvent, and a listener's onTouchEvent is
            // never called here, unlike AndroidX, which sends the rest of the gesture to
            // onTouchEvent of the listener that intercepted it.
            if (listener.onInterceptTouchEvent(this, e)) {
                // Consumed: the items and the drag are cancelled.
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackDrag(e);
        return true;
    }

    /** Follows a finger along the scroll axis; past the touch slop it scrolls. Returns true while dragging. */
    private boolean trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean horizontal = layoutManager != null && layoutManager.horizontal();
                float delta = horizontal ? lastX - e.getX() : lastY - e.getY();
                if (!dragging && Math.abs(delta) > touchSlop && maxScroll > minScroll) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int step = (int) delta;
                    scrollAlong(step);
                    if (horizontal) {
                        lastX -= step;
                    } else {
                        lastY -= step;
                    }
                }
                break;
            // Lifting the finger stops the scroll at once here, unlike AndroidX, which flings on
            // with the finger's speed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Makes and fills the item views. */
    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Rebuilds every item view of the list that shows this adapter. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // The views are remade at once here, unlike AndroidX, which marks the items
                // invalid and rebinds them at the next layout.
                recyclerView.rebuild();
            }
        }

        final VH createHolder(RecyclerView parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            onBindViewHolder(holder, position);
            return holder;
        }
    }

    /** One item view. */
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Measures and places the item views (see LinearLayoutManager). */
    public static abstract class LayoutManager {
        abstract boolean horizontal();

        /** Measures the item views; returns the list's measured {width, height}. */
        abstract int[] measure(RecyclerView parent, int widthSpec, int heightSpec);

        /** Places the measured item views; returns the {min, max} scroll along the list's axis. */
        abstract int[] layout(RecyclerView parent);
    }

    /** Item change animation: none here, as item views are rebuilt rather than moved. */
    public static class ItemAnimator {
    }

    /** Sees the list's touch events before its items do. */
    public interface OnItemTouchListener {
        /** Returning true consumes the event. */
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
