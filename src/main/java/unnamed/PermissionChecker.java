/*
 * Checks a permission in two stages: first the platform grant for the given pid and uid, then, if
 * the permission maps to an app op, noting that op for the package. It returns 0 when granted, -1
 * when the permission is denied or no package is found, and -2 when the app op is refused.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static int checkPermissionForPackage(Context context, String permission, int pid, int uid, String packageName) {
        String op;
        String[] packagesForUid;
        // -1 matches PackageManager.PERMISSION_DENIED, so the app op is never noted for a
        // permission the uid lacks.
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        // A permission with no matching app op counts as granted once the platform check passes.
        if ((op = AppOpsHelper.permissionToOp(permission)) == null) {
            return 0;
        }
        if (packageName == null) {
            packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length == 0) {
                return -1;
            }
            // With no package given, the first package registered for the uid is used.
            packageName = packagesForUid[0];
        }
        return AppOpsHelper.noteOp(context, op, packageName) != 0 ? -2 : 0;
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Applies the check to the calling process and package.
        return checkPermissionForPackage(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
