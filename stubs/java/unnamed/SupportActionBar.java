// Stand-in for the AppCompat action bar: wraps the framework action bar.
package unnamed;

import android.app.ActionBar;

public class SupportActionBar {
    private final ActionBar bar;

    SupportActionBar(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the up arrow; tapping it dispatches onOptionsItemSelected with android.R.id.home. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Sets the up arrow's drawable. */
    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }
}
