package app.widget;

import android.content.Context;

import j.a.a.a.e.c.e.a;

/**
 * 带滑动变化的标题栏子类
 */
public class ScaleAnimatedView extends a {

    public float maxScale=1.16f;

    public ScaleAnimatedView(Context context) {
        super(context);
    }

    /**
     * 入场的时候从小变大
     */
    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.b(index, totalCount, enterPercent, leftToRight);
        // Scales linearly from 1.0 at enterPercent 0 to maxScale at 1; with 1.16, halfway gives
        // 1.08.
        setScaleX((maxScale - 1.0f) * enterPercent + 1.0f);
        setScaleY((maxScale - 1.0f) * enterPercent + 1.0f);
    }

    /**
     * 离场的时候从大变小
     */
    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.d(index, totalCount, leavePercent, leftToRight);
        // The mirror of entering: maxScale at leavePercent 0 back down to 1.0 at 1.
        setScaleX(maxScale + (1.0f - maxScale) * leavePercent);
        setScaleY(maxScale + (1.0f - maxScale) * leavePercent);
    }

    /**
     * Takes effect on the next b or d call; the current scale is not changed here.
     */
    public void setmMaxScale(float scaleNum) {
        maxScale = scaleNum;
    }
}
