/*
 * ScrollView that caps its own height: it grows with its content up to maxHeight and scrolls
 * beyond that. maxHeight comes from the first MaxHeightScrollView XML attribute, or 120 dp
 * converted to pixels when that attribute is absent.
 */
package com.dj.dianji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dj.dianji.R;

import app.util.ResourceUtils;

public class MaxHeightScrollView extends ScrollView {

    public int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(0,
                ResourceUtils.dpToPx(getContext(), 120.0F));
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced outright, so even an exact parent height is
        // clamped. For example, maxHeight 360 px with 1000 px of content measures 360 px, while
        // 200 px of content measures 200 px.
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
