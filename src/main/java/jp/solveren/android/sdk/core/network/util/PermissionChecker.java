package jp.solveren.android.sdk.core.network.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Tells whether this app holds a permission.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * @param permission パーミッション名 (e.g. Manifest.permission.CAMERA)
     * @return 許可されている場合true
     */
    public static boolean isGranted(Context context, String permission) {
        // The check uses this process's own pid and uid, so it answers for the running app itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
