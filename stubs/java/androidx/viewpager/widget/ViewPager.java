// Stand-in for the ViewPager library: shows one page of its adapter at a time, making each page's view when first shown.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages change only through setCurrentItem here, unlike AndroidX, which also pages on a horizontal
 * swipe and builds the neighbouring pages ahead of time.
 */
public class ViewPager extends FrameLayout {
    /** Told when another page is shown. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private View[] pages = new View[0];
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the old pages and shows the adapter's first page. */
    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        pages = new View[adapter == null ? 0 : adapter.getCount()];
        current = 0;
        if (pages.length > 0) {
            show(0);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page at the position (ignored when out of range) and tells the listeners. */
    public void setCurrentItem(int item) {
        // Out-of-range positions are ignored here, unlike AndroidX, which clamps them to the first
        // or last page and scrolls there smoothly.
        if (item >= 0 && item < pages.length && item != current) {
            show(item);
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void show(int item) {
        if (pages[item] == null) {
            pages[item] = adapter.instantiateItem(this, item);
            if (pages[item] != null) {
                addView(pages[item], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        for (View page : pages) {
            if (page != null) {
                page.setVisibility(page == pages[item] ? VISIBLE : GONE);
            }
        }
        current = item;
    }
}
