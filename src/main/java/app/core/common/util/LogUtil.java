/*
 * Thin wrappers over android.util.Log at debug, info and error levels. The longer-named methods
 * forward to the one-letter ones, and each message passes through String.valueOf, so a null
 * message is logged as "null".
 */
package app.core.common.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
