/*
 * Static helpers for unit conversion, resource lookup through the application context, count
 * formatting, request-parameter maps and screen metrics. Screen size comes from a DisplayMetrics
 * cached in a static field by whichever of getScreenHeight or getScreenWidth runs first. The
 * short-named getters delegate to the methods ending in 2.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dj.dianji.AppGl;

import java.util.HashMap;

/**
 * 资源工具类
 */
public class ResourceUtils {

    public static DisplayMetrics metrics;

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpVal) {
        // Adds 0.5 before truncating so the result rounds to nearest: 10 dp at density 2.75 is
        // 27.5, giving 28 px.
        return (int) (dpVal
                * context.getResources().getDisplayMetrics().density
                + 0.5f);
    }

    public static int getColor2(int resId) {
        return AppGl.getAppContext().getResources().getColor(resId);
    }

    public static float getDimension2(int resId) {
        return AppGl.getAppContext().getResources().getDimension(resId);
    }

    public static String formatCount(String count) {
        // The input is read as a count of thousands. "25" becomes 25000, which gives 2 from 25000
        // / 10000 and 5 from the remainder, so "2万5千". "10" gives "1万" with the zero thousands
        // dropped, and "3" gives "3千". Non-numeric input throws NumberFormatException.
        long num = Long.parseLong(count) * 1000;
        if (num >= 10000) {
            long qian = (num % 10000) / 1000;
            StringBuffer buffer = new StringBuffer();
            buffer.append((num / 10000) + "万");
            if (qian != 0) {
                buffer.append(qian + "千");
            }
            return buffer.toString();
        } else {
            return (num / 1000) + "千";
        }
    }

    public static Drawable getDrawable2(int resId) {
        return AppGl.getAppContext().getResources().getDrawable(resId);
    }

    /**
     * 构建广告商参数
     */
    public static HashMap<String, String> buildAdvertiserParams(String key, String type) {

        HashMap<String, String> params = new HashMap<>();
        // advertiserId takes precedence, with type "1". supermarketId is used only when
        // advertiserId is empty, with type "2". If both are empty the map is returned empty.
        String advertiserId = PreferenceUtils.get(AppGl.getAppContext(), "advertiserId", "").toString();
        String supermarketId = PreferenceUtils.get(AppGl.getAppContext(), "supermarketId", "").toString();
        if (!TextUtils.isEmpty(advertiserId)) {
            params.put(key, advertiserId);
            params.put(type, "1");
        } else if (!TextUtils.isEmpty(supermarketId)) {
            params.put(key, supermarketId);
            params.put(type, "2");
        }

        return params;
    }

    /*
    * 构建map
     */
    public static HashMap<String, String> buildPairMap(String k1, String v1, String k2, String v2) {
        HashMap<String, String> params = new HashMap<>();
        params.put(k1, v1);
        params.put(k2, v2);
        return params;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        // Metrics are read once and kept; later calls return the cached values.
        if (metrics == null) {
            metrics = AppGl.getAppContext().getResources().getDisplayMetrics();
        }
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        if (metrics == null) {
            metrics = AppGl.getAppContext().getResources().getDisplayMetrics();
        }
        return metrics.widthPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = AppGl.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, which leaves the result at 0.
        if (resourceId > 0) {
            result = AppGl.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float pxVal) {
        // Same rounding as dpToPx: 28 px at density 2.75 is about 10.18, plus 0.5, truncated to
        // 10.
        return (int) (pxVal
                / context.getResources().getDisplayMetrics().density
                + 0.5f);
    }

    public static String getString2(int resId) {
        return AppGl.getAppContext().getResources().getString(resId);
    }

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static int getColor(int resId) {
        return getColor2(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable2(resId);
    }

    public static int dp2px(Context context, float dpVal) {
        return dpToPx(context, dpVal);
    }

}
