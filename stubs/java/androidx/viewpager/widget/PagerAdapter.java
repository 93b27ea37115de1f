// Stand-in for the ViewPager library's adapter base: the pages' count, titles and views.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Here instantiateItem returns the page's View and the pager adds it, unlike AndroidX, where the
 * adapter adds the page and returns a key object.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Makes a page's view; the pager calls it the first time it shows the page. */
    public abstract View instantiateItem(ViewGroup container, int position);
}
