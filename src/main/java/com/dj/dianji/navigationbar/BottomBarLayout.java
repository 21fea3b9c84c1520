/*
 * Lays BottomBarItem children out in a row and keeps one of them current, optionally in step with
 * a ViewPager. Taps, setCurrentItem and page changes all end in the same update: store
 * currentItem, refresh each item through setStatus, then notify the listener with the previous and
 * new index. When a pager is attached, a tap on another tab only moves the pager, and its
 * onPageSelected callback performs that update, so the bar follows the pager.
 */
package com.dj.dianji.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 底部导航栏：子 View 是 BottomBarItem，点击一个标签时切换 ViewPager 的页并回调 OnItemSelectedListener；
 * 再次点击当前标签也回调（previousPosition == currentPosition）。
 */
public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each child gets a click listener bound to its index at inflate time, so children added
        // later are not wired up by the bar.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        // Before any pager is set, currentItem is 0, so the first child shows as selected.
        updateStatus();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Takes the pager's page without calling the listener, so wiring the pager up does not
        // count as a selection.
        currentItem = viewPager.getCurrentItem();
        updateStatus();
    }

    public BottomBarItem getBottomItem(int index) {
        return (BottomBarItem) getChildAt(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        select(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void select(int position) {
        if (viewPager != null && position != currentItem) {
            // onPageSelected brings the bar in step and calls the listener
            viewPager.setCurrentItem(position, false);
            return;
        }
        // Reached without a pager, or for the tab that is already current. In the second case
        // previous equals position, which lets a listener tell a re-tap apart.
        int previous = currentItem;
        currentItem = position;
        updateStatus();
        if (onItemSelectedListener != null) {
            // getBottomItem casts, so any child that can be selected here must be a BottomBarItem.
            onItemSelectedListener.onItemSelected(getBottomItem(position), previous, position);
        }
    }

    private void updateStatus() {
        for (int i = 0; i < getChildCount(); i++) {
            // Other children are skipped but still count in the index, so currentItem is a child
            // index.
            if (getChildAt(i) instanceof BottomBarItem) {
                ((BottomBarItem) getChildAt(i)).setStatus(i == currentItem);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int previous = currentItem;
        currentItem = position;
        updateStatus();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getBottomItem(position), previous, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
