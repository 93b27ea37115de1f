// Stand-in for the AppCompat activity base: a support action bar on the framework one, and a fragment manager.
package unnamed;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class BaseActivity extends Activity {
    private FragmentManager fragmentManager;

    /** Makes the toolbar this activity's action bar (the theme must have no window action bar). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by setSupportActionBar, or null when there is none. */
    public SupportActionBar getSupportActionBar() {
        // Wraps the framework bar in a new SupportActionBar on each call, while AppCompat returns
        // the same action bar each time.
        ActionBar bar = getActionBar();
        return bar == null ? null : new SupportActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
