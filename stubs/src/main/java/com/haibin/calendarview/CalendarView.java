// Stand-in for CalendarView (com.haibin.calendarview), which the registry doesn't serve.
// Written from the app's calls (SignInActivity): a month grid, weeks starting on Sunday, with today's date
// (curYear/curMonth/curDay), a selected day, scheme marks (a filled circle in the scheme colour behind the day),
// month paging by scrollToPre/scrollToNext or a horizontal swipe with month/year change callbacks, and taps that
// the intercept listener may take over instead of selecting.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws one fixed six-week grid. There are no week or year views, no attribute styling and no
 * paging widget; a tap either selects a day or is handed to the intercept listener.
 */
public class CalendarView extends View {

    /**
     * This stub has no setter for this listener, so neither method is ever called. The library
     * reports out-of-range and selected days through it.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        /** True keeps the day from being selected; onCalendarInterceptClick then gets the tap. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    private int mShownYear;
    private int mShownMonth;
    private Calendar mSelected;
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarInterceptListener mInterceptListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mShownYear = mCurYear;
        mShownMonth = mCurMonth;
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    /** Replaces all scheme marks; keys are the days' toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            for (Calendar calendar : schemes.values()) {
                mSchemes.put(calendar.toString(), calendar);
            }
        }
        invalidate();
    }

    /** Adds (or replaces) the mark of one day. */
    public void addSchemeDate(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        mSchemes.put(calendar.toString(), calendar);
        invalidate();
    }

    /**
     * smoothScroll is ignored here, and the month changes at once; the library's pager animates
     * the page turn when it is true. The same holds for scrollToNext.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(mShownMonth == 1 ? mShownYear - 1 : mShownYear, mShownMonth == 1 ? 12 : mShownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(mShownMonth == 12 ? mShownYear + 1 : mShownYear, mShownMonth == 12 ? 1 : mShownMonth + 1);
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        invalidate();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Number of leading cells taken by the previous month (weeks start on Sunday). */
    private int leadingDays() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mShownYear, mShownMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    /** The day shown in a grid cell, which may belong to the previous or next month. */
    private Calendar dayAt(int cell) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(mShownYear, mShownMonth - 1, 1);
        day.add(java.util.Calendar.DAY_OF_MONTH, cell - leadingDays());
        Calendar calendar = new Calendar();
        calendar.setYear(day.get(java.util.Calendar.YEAR));
        calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
        Calendar scheme = mSchemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (ROWS * 48 * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        for (int cell = 0; cell < ROWS * COLUMNS; cell++) {
            Calendar day = dayAt(cell);
            float cx = (cell % COLUMNS + 0.5f) * cellWidth;
            float cy = (cell / COLUMNS + 0.5f) * cellHeight;
            boolean inMonth = day.getMonth() == mShownMonth;
            boolean marked = day.getScheme() != null;
            if (marked) {
                mMarkPaint.setStyle(Paint.Style.FILL);
                mMarkPaint.setColor(day.getSchemeColor());
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            }
            if (day.equals(mSelected)) {
                mMarkPaint.setStyle(Paint.Style.STROKE);
                mMarkPaint.setStrokeWidth(1.5f * mDensity);
                mMarkPaint.setColor(Color.DKGRAY);
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            }
            int color = marked ? Color.WHITE : Color.BLACK;
            if (!marked && day.getYear() == mCurYear && day.getMonth() == mCurMonth && day.getDay() == mCurDay) {
                color = Color.RED;
            }
            mTextPaint.setColor(color);
            mTextPaint.setAlpha(inMonth ? 255 : 90);
            canvas.drawText(String.valueOf(day.getDay()), cx, cy - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        scrollToNext(true);
                    } else {
                        scrollToPre(true);
                    }
                } else if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    onDayClick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onDayClick(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int column = Math.min((int) (x / (getWidth() / (float) COLUMNS)), COLUMNS - 1);
        int row = Math.min((int) (y / (getHeight() / (float) ROWS)), ROWS - 1);
        Calendar day = dayAt(row * COLUMNS + column);
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(day)) {
            mInterceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        // The library would report the chosen day to an OnCalendarSelectListener at this point;
        // this stub only records and redraws it.
        mSelected = day;
        performClick();
        // A day of the neighbouring month pages there.
        if (day.getYear() != mShownYear || day.getMonth() != mShownMonth) {
            showMonth(day.getYear(), day.getMonth());
        } else {
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
