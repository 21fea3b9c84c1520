package app.statusbar.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 厂商系统判断
 */
public class RomUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        // Flyme is detected from the display build string, not from a property.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    /**
     * No way to get dark status bar icons: below 6.0 only MIUI and Flyme offer them.
     */
    public static boolean isUnsupportedRom() {
        // From 6.0 on, the platform's own light status bar flag is available.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isMiui() && !isFlyme();
    }

    /**
     * A system property, or "" when it is missing or cannot be read.
     */
    @SuppressLint("PrivateApi")
    private static String getProp(String key) {
        try {
            // Hidden class reached through reflection. Any failure gives "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The second argument is the default returned for a missing key.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
