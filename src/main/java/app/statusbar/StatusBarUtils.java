/*
 * Forwards status-bar requests to the color helper and to StatusBarDarkHelper so callers have one
 * entry point. Colors with alpha are blended by ColorUtils before they are passed on.
 */
package app.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;

import app.statusbar.util.ColorUtils;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     */
    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarColorHelper.setStatusBarColor(activity, color);
    }


    /**
     * 状态栏颜色带透明度
     *
     * @param color 原始颜色
     * @param alpha 取值为[0,255],0为全透明，255为不透明。
     */
    @TargetApi(21)
    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        // An alpha of 255 gives black, and an alpha of 0 keeps the color unchanged.
        setStatusBarColor(activity, ColorUtils.applyAlpha(color, alpha));
    }

    /**
     * 取消状态栏黑色字体
     */
    @TargetApi(23)
    public static void restoreDarkStatusBar(Activity activity) {
        StatusBarDarkHelper.restoreDarkMode(activity);
    }

    /**
     * 尝试启用状态栏黑色字体
     */
    @TargetApi(23)
    public static void enableDarkStatusBar(Activity activity) {
        // The boolean result of setDarkMode is dropped, so callers cannot tell whether dark text
        // was applied.
        StatusBarDarkHelper.setDarkMode(activity);
    }


    @TargetApi(21)
    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        StatusBarColorHelper.setLightStatusBar(activity, lightStatusBar);
    }

}
