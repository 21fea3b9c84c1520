package app.core.common.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than 500 ms ago; only accepted clicks reset
     * the time.
     */
    public static boolean isFastClick() {
        // This is a monotonic clock, so changing the wall clock neither blocks nor releases
        // clicks.
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has been accepted yet, so the first click always passes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
