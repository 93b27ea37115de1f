// Stand-in for the tab strip library's fragment page: a title, and the fragment class and arguments to make it from.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class TabPage {
    private final String title;
    private final String className;
    private final Bundle args;

    private TabPage(String title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static TabPage create(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        return new TabPage(title, fragmentClass.getName(), args);
    }

    public String getTitle() {
        return title;
    }

    /** Makes this page's fragment. */
    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className, args);
    }
}
