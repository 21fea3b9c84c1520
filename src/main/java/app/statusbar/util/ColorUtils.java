/*
 * Darkens a color toward black in proportion to alpha and returns it opaque.
 */
package app.statusbar.util;

/**
 * 状态栏颜色工具
 */
public class ColorUtils {

    /**
     * 状态栏颜色带透明度
     *
     * @param alpha 取值为[0,255],0为全透明，255为不透明。
     */
    public static int applyAlpha(int color, int alpha) {
        // A scale of 1 keeps a channel and 0 gives black. For example, alpha 128 on a channel of
        // 200 gives 200*0.498+0.5, which truncates to 100.
        float scale = 1 - alpha / 255f;
        int red = (int) ((color & 0xff) * scale + 0.5);
        int green = (int) (((color >> 8) & 0xff) * scale + 0.5);
        int blue = (int) (((color >> 16) & 0xff) * scale + 0.5);
        return 0xff << 24 | blue << 16 | green << 8 | red;
    }
}
