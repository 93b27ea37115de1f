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

    /**
     * Attaches the fragment and makes its view for the container (onCreateView, then onViewCreated).
     * Returns the view, or null when the fragment has none.
     */
    public View attach(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        fragment.view = view;
        if (view != null) {
            fragment.onViewCreated(view, null);
        }
        return view;
    }
}
