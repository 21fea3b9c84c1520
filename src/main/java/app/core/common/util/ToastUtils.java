/*
 * Shows toasts. show and showToast use the short duration, while e, showError and ToastError use
 * the long one for error messages. Each call makes and shows a new Toast.
 */
package app.core.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * 短时提示
     */
    public static void show(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    /**
     * 错误提示，停留更久
     */
    public static void e(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showError(Context context, CharSequence msg) {
        e(context, msg);
    }

    public static void ToastError(Context context, CharSequence msg) {
        e(context, msg);
    }
}
