/** Stand-in for the app-ops compat helper, on the framework AppOpsManager. */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public final class AppOpsHelper {
    /** The app op that guards the permission, or null when none does. */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    /**
     * Notes the op for this uid and returns its mode (0 = allowed). For this app's own package the
     * op is noted directly, for another package as a proxy on its behalf.
     */
    public static int noteOp(Context context, String op, String packageName) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        if (packageName.equals(context.getPackageName())) {
            return appOps.noteOpNoThrow(op, Process.myUid(), packageName);
        }
        return appOps.noteProxyOpNoThrow(op, packageName);
    }
}
