// Stand-in for MagicIndicator's ClipPagerTitleView (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles),
// which the registry doesn't serve. Written from the app's calls (app.widget.ScaleAnimatedView extends it): a text
// title drawn in textColor, with the part the pager has scrolled over redrawn in clipColor. Text size is in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mTextColor = Color.BLACK;
    private int mClipColor = Color.BLACK;
    /** Share of the width drawn in clipColor, anchored at the left or the right edge. */
    private float mClipPercent;
    private boolean mClipFromLeft = true;

    public ClipPagerTitleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        int padding = (int) (10 * density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        int width = (int) Math.ceil(textWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.bottom - metrics.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float textWidth() {
        return mText == null ? 0f : mPaint.measureText(mText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null) {
            return;
        }
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float x = (getWidth() - textWidth()) / 2f;
        float baseline = (getHeight() - metrics.bottom - metrics.top) / 2f;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, baseline, mPaint);
        if (mClipPercent > 0f) {
            canvas.save();
            float clipWidth = getWidth() * mClipPercent;
            if (mClipFromLeft) {
                canvas.clipRect(0f, 0f, clipWidth, getHeight());
            } else {
                canvas.clipRect(getWidth() - clipWidth, 0f, getWidth(), getHeight());
            }
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, baseline, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /** Leaving toward the next page: the clip colour keeps the right-hand part still under the pager. */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leftToRight is ignored, so leaving always clips on the right and entering on the left;
        // MagicIndicator picks the side from the scroll direction.
        mClipFromLeft = false;
        mClipPercent = 1f - leavePercent;
        invalidate();
    }

    /** Entering from the previous page: the clip colour grows from the left. */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mClipFromLeft = true;
        mClipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        return (int) ((getWidth() - textWidth()) / 2f);
    }

    @Override
    public int getContentRight() {
        return (int) ((getWidth() + textWidth()) / 2f);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return mClipColor;
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }
}
