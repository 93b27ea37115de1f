// Stand-in for the AndroidX FragmentManager: attaches fragments to its activity and makes their views.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Attaches the fragment and returns the view it makes for the container, or null. */
    public View attach(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        return fragment.onCreateView(activity.getLayoutInflater(), container, null);
    }
}
