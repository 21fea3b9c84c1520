/*
 * Makes RecyclerView smooth scrolls finish with the target item centred in the list instead of
 * just brought into view. The scroll pace is fixed at 80 ms per inch. Each smoothScrollToPosition
 * call builds a new CenterSmoothScroller, whose two overrides decide the final offset and the
 * speed.
 */
package com.dj.dianji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A fresh scroller per call, because a SmoothScroller is started once and carries its own
        // target position.
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(
                recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Box centre minus view centre. For example, box 0..1000 (centre 500) and view
            // 800..900 (centre 850) give -350, moving the item 350 px toward the start.
            // snapPreference is ignored, so the item is centred from either direction.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: 80 ms per inch divided by pixels per inch. At 480 dpi that
            // is about 0.167 ms per pixel.
            return 80f / (float) displayMetrics.densityDpi;
        }
    }
}
