package app.util;

import app.core.common.util.LogUtil;

/**
 * Log calls kept under their older names: compareLocales is debug, compareStrings info and
 * compareVersions error output.
 */
public class CompareUtils {

    public static void compareLocales(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void compareStrings(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void compareVersions(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
