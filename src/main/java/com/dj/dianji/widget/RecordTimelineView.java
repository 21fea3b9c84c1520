/*
 * Draws a horizontal recording bar, scaled against maxDuration. Finished clips come first, then
 * the clip being recorded, then a 2px marker at the minimum length. Callers feed it with
 * setDuration while recording and clipComplete when a clip ends; selectLast and deleteLast let the
 * user mark and then drop the last finished clip. Colours stay 0 until setColor is called.
 */
package com.dj.dianji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制进度条：已录的片段、当前片段、最短时长标记，可选中并删除最后一段。
 */
public class RecordTimelineView extends View {
    /**
     * Lengths of finished clips, in the same unit as maxDuration and duration.
     */
    private final List<Integer> clips = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxDuration;
    private int minDuration;
    private int duration;
    private boolean lastSelected;
    private int durationColor;
    private int selectColor;
    private int offsetColor;
    private int backgroundColor;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /** 当前片段已录的时长。 */
    public void setDuration(int duration) {
        this.duration = duration;
        // New progress on the current clip clears any pending selection of the last clip.
        lastSelected = false;
        invalidate();
    }

    /** 当前片段录完。 */
    public void clipComplete() {
        // Moves the current length into the clip list and restarts the current clip at 0.
        clips.add(duration);
        duration = 0;
        invalidate();
    }

    /** 选中最后一段。 */
    public void selectLast() {
        if (!clips.isEmpty()) {
            lastSelected = true;
            invalidate();
        }
    }

    /** 删除最后一段。 */
    public void deleteLast() {
        if (!clips.isEmpty()) {
            clips.remove(clips.size() - 1);
        }
        // Clears the selection even when there was nothing to delete.
        lastSelected = false;
        invalidate();
    }

    /** 颜色：已录、选中、最短时长标记（资源 id）、背景。 */
    public void setColor(int durationColor, int selectColor, int offsetColorRes, int backgroundColor) {
        this.durationColor = durationColor;
        this.selectColor = selectColor;
        // Only the marker colour is resolved from a resource id; the other three are used as
        // colour values directly.
        this.offsetColor = ContextCompat.getColor(getContext(), offsetColorRes);
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(backgroundColor);
        // Without a positive maximum only the background is drawn, which avoids a division by
        // zero.
        if (maxDuration <= 0) {
            return;
        }
        float x = 0;
        for (int i = 0; i < clips.size(); i++) {
            // Example: width 1000, maxDuration 15000 and clips of 3000 and 6000 give bars over
            // 0–200 and 200–600. A current duration of 1500 then fills 600–700, and a minDuration
            // of 3000 puts the marker at 200.
            float w = width * clips.get(i) / (float) maxDuration;
            paint.setColor(lastSelected && i == clips.size() - 1 ? selectColor : durationColor);
            canvas.drawRect(x, 0, x + w, height, paint);
            x += w;
        }
        paint.setColor(durationColor);
        canvas.drawRect(x, 0, x + width * duration / (float) maxDuration, height, paint);
        paint.setColor(offsetColor);
        float minX = width * minDuration / (float) maxDuration;
        canvas.drawRect(minX, 0, minX + 2, height, paint);
    }
}
