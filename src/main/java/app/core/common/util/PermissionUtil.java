/*
 * Checks runtime permissions through ContextCompat; checkPermissions runs the same test as
 * hasPermissions.
 */
package app.core.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限工具类
 */
public class PermissionUtil {

    /**
     * True only when every permission in the array is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted. An empty array has nothing that can
        // fail, so the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }
}
