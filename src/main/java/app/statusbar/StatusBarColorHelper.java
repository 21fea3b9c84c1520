package app.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 5.0 及以上的状态栏颜色与沉浸式设置
 */
public class StatusBarColorHelper {

    /**
     * Together these flags let content draw under the status bar. setStatusBarColor clears both.
     */
    private static final int LAYOUT_UNDER_STATUS_BAR = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * Solid status bar colour; the content is laid out below the bar again.
     */
    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar would ignore setStatusBarColor, so the flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Needed for the window to draw the status bar colour at all.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Only these two bits are cleared; other UI flags, such as light icons, stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~LAYOUT_UNDER_STATUS_BAR);
    }

    /**
     * Immersive status bar: the content is drawn under it (screens keep a status-bar-high spacer
     * at the top). lightStatusBar true makes the bar fully transparent, false leaves the system's
     * translucent shade.
     */
    @TargetApi(21)
    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        if (lightStatusBar) {
            // Translucent must be off for the transparent colour to show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | LAYOUT_UNDER_STATUS_BAR);
        } else {
            // The system's translucent shade applies and any colour set before is not shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The layout's own top spacer takes the place of the system inset.
        ViewGroup content = window.findViewById(Window.ID_ANDROID_CONTENT);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            // Otherwise the root would pad itself by the status bar height on top of the spacer.
            child.setFitsSystemWindows(false);
            // Insets are dispatched again so the change reaches a view already laid out.
            child.requestApplyInsets();
        }
    }
}
