// Stand-in for the tab strip library's fragment pager adapter: one fragment per page, made when the pager first shows it.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

public class TabPageAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final TabPageList pages;

    public TabPageAdapter(FragmentManager fragmentManager, TabPageList pages) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    /** Makes the page's fragment and, through the fragment manager, its view. */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // A fresh fragment every call, unlike a fragment pager adapter, which reuses the page's
        // earlier fragment.
        return fragmentManager.attach(pages.get(position).instantiate(pages.getContext()), container);
    }
}
