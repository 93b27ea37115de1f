// Stand-in for the compat library's context helper: colour lookup on every API level.
package unnamed;

import android.content.Context;
import android.os.Build;

public final class ContextColors {
    private ContextColors() {
    }

    public static int getColor(Context context, int colorRes) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(colorRes)
                : context.getResources().getColor(colorRes);
    }
}
