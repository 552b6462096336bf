/*
 * Asks the context whether this process, identified by its own pid and uid, holds the named
 * permission.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public class PermissionHelper {

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
