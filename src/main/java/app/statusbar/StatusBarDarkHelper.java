/*
 * Switches status-bar icons and text between dark and light on a window. It uses the stock
 * light-status-bar flag on Android 6.0 and later, and reflective vendor fields for MIUI and Flyme.
 * setDarkMode tries MIUI, then Meizu, then the stock API, and stores the first one that works in
 * the static darkModeType. Later setDarkMode and restoreDarkMode calls reuse that stored type
 * instead of probing again. The reflective setters return false when the window is null or when
 * reflection throws.
 */
package app.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.statusbar.util.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏相关操作
 */

public class StatusBarDarkHelper {

    /**
     * This value is shared by all activities in the process, is set only by setDarkMode, and is
     * never reset to 0.
     */
    public static int darkModeType = 0;//0:尚未设置，1: miui强制字符变黑，2：flyme部分机型字符变黑，3：android 6.0 以上系统

    /**
     * 6.0开始设置黑色字体的通用方法
     *
     * @param dark true:黑色字体 false:白色字体
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setAndroidMDarkMode(Window window, boolean dark) {
        View decorView = window.getDecorView();
        // When dark is false, LAYOUT_STABLE takes the place of the light flag, which clears it.
        // buildSystemUiFlags then keeps the fullscreen and navigation flags already on the decor
        // view so that setSystemUiVisibility does not drop them.
        int flag = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(buildSystemUiFlags(window, flag));
        // On MIUI the vendor flag is also updated so that both mechanisms agree.
        if (RomUtils.isMiui()) {
            setMiuiDarkMode(window, dark);
        }
        return true;
    }


    /**
     * 通过反射方法设置黑色字形
     *
     * @param dark   true:黑色字体 false:白色字体
     */
    public static boolean setMeizuDarkMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        // The stock flags are applied first and their result is ignored; only the reflection below
        // decides the return value.
        setAndroidMDarkMode(window, dark);
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The null argument reads a static field, so it needs no instance.
            int i_d = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only that one bit changes. For example, with value 0b0100 and i_d 0b0010, dark gives
            // 0b0110 and light gives 0b0100.
            if (dark) {
                value |= i_d;
            } else {
                value &= ~i_d;
            }
            meizuFlags.setInt(lp, value);
            // The changed params only take effect after they are written back to the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 通过反射方法设置黑色字形
     *
     * @param dark   true:黑色字体 false:白色字体
     */
    public static boolean setMiuiDarkMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // Both calls pass the flag as the second argument; dark passes the flag as the
                // first argument and light passes 0.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置M以上黑色字体最基础的字段
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static int buildSystemUiFlags(Window window, int flags) {
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return flags;
    }


    public static boolean isDarkModeSupported() {
        // MIUI on 6.0 or later returns false here, so setDarkMode skips the MIUI attempt there and
        // moves on to the later branches.
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            /*小于6.0的miui可以支持黑色字体*/
            return true;
        } else if (RomUtils.isFlyme() || RomUtils.isEmui() || RomUtils.isOppo() || RomUtils.isVivo()) {
            return true;
        }
        return false;
    }


    public static int addFlagIfSet(Window window, int flags, int flag) {
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if ((systemUiVisibility & flag) == flag) {
            flags |= flag;
        }
        return flags;
    }

    /**
     * 取消状态栏黑色字体
     */
    public static boolean restoreDarkMode(Activity activity) {
        boolean result = false;
        if (activity == null) {
            return result;
        }
        // 0 means dark mode was never applied, so there is nothing to undo and the call reports
        // success.
        if (darkModeType == 0) {
            return true;
        } else if (darkModeType == 1) {
            //miui强制变黑，需另外处理
            result = setMiuiDarkMode(activity.getWindow(), false);
        } else if (darkModeType == 2) {
            result = setMeizuDarkMode(activity.getWindow(), false);
        } else if (darkModeType == 3) {
            result = setAndroidMDarkMode(activity.getWindow(), false);
        }
        return result;
    }

    /**
     * 尝试开始状态栏黑色
     */
    public static boolean setDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Unsupported ROMs return false without touching the window.
        if (RomUtils.isUnsupportedRom()) {
            return false;
        }
        if (darkModeType != 0) {
            return applyDarkMode(activity, darkModeType);
        }
        // The && short-circuits, so the MIUI reflection only runs on the ROMs listed in
        // isDarkModeSupported.
        if (isDarkModeSupported() && setMiuiDarkMode(activity.getWindow(), true)) {
            //尝试用miui设置一下，flyme 和 android6.0不受判断影响 不会有误差
            darkModeType = 1;
            return true;
        } else if (setMeizuDarkMode(activity.getWindow(), true)) {
            darkModeType = 2;
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setAndroidMDarkMode(activity.getWindow(), true);
            darkModeType = 3;
            return true;
        }
        return false;
    }

    /**
     * 应用不同类型的黑色状态栏
     *
     * @param type     全局变量的  darkModeType
     */
    public static boolean applyDarkMode(Activity activity, int type) {
        // Any type other than 1, 2 or 3 returns false.
        if (type == 1) {
            return setMiuiDarkMode(activity.getWindow(), true);
        } else if (type == 2) {
            return setMeizuDarkMode(activity.getWindow(), true);
        } else if (type == 3) {
            return setAndroidMDarkMode(activity.getWindow(), true);
        }
        return false;
    }


}
