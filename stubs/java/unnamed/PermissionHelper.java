// Stand-in for the compat library's activity helper: runtime permission requests.
package unnamed;

import android.app.Activity;
import android.os.Build;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** Asks for the permissions; below API 23 they are granted at install and nothing is asked. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no result callback follows, unlike ActivityCompat, which still reports the
        // results to the activity.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
