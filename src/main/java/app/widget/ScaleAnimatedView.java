/*
 * Pager title view that grows from normal size to maxScale as it becomes the selected tab and
 * shrinks back as it leaves, on top of the base class's own enter and leave handling.
 */
package app.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 带滑动变化的标题栏子类
 */
public class ScaleAnimatedView extends ClipPagerTitleView {

    /**
     * Scale reached at a full enter; the default 1.16 means 16% larger.
     */
    public float maxScale=1.16f;

    public ScaleAnimatedView(Context context) {
        super(context);
    }

    /**
     * 入场的时候从小变大
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from 1 to maxScale: with the default 1.16, enterPercent 0.5 gives 1.08 and 1
        // gives 1.16.
        setScaleX((maxScale - 1.0f) * enterPercent + 1.0f);
        setScaleY((maxScale - 1.0f) * enterPercent + 1.0f);
    }

    /**
     * 离场的时候从大变小
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0 keeps maxScale and 1 returns to 1, so 0.5 again gives
        // 1.08.
        setScaleX(maxScale + (1.0f - maxScale) * leavePercent);
        setScaleY(maxScale + (1.0f - maxScale) * leavePercent);
    }

    /**
     * Takes effect on the next onEnter or onLeave call; the current scale is not changed here.
     */
    public void setmMaxScale(float scaleNum) {
        maxScale = scaleNum;
    }
}
