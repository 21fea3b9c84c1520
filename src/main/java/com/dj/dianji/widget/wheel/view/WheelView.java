/*
 * Keeps visibleItems child rows filled from the adapter around currentItem, reusing each row's
 * view on every relayout. All movement goes through setCurrentItem, which clamps the index,
 * rebuilds the rows and notifies the changed listener only on a real change. Touch handling turns
 * vertical drag distance into whole item steps, and turns a tap into the offset of the tapped row
 * from the middle one.
 */
package com.dj.dianji.widget.wheel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import app.widget.adapter.AbstractWheelAdapter;
import app.widget.listener.OnWheelChangedListener;
import app.widget.listener.OnWheelScrollListener;

/**
 * A vertical wheel: shows visibleItems items with the current one in the middle. Dragging moves
 * the current item one step per item height, a tap on a row makes it current. A change of the
 * current item (also through setCurrentItem) is reported to the changed listener; a drag is
 * reported to the scroll listener when it starts and when it ends.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelAdapter viewAdapter;
    /**
     * Number of rows shown at once; an odd count keeps the current item in the exact middle row.
     */
    private int visibleItems = 5;
    private int currentItem;
    private OnWheelChangedListener changedListener;
    private OnWheelScrollListener scrollListener;

    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVisibleItems(int count) {
        // Counts below 1 become 1. All rows are rebuilt, since their number changes.
        visibleItems = Math.max(1, count);
        removeAllViews();
        layoutItems();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        viewAdapter = adapter;
        // Resetting to 0 does not notify the changed listener.
        currentItem = 0;
        removeAllViews();
        layoutItems();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Example: with 10 items, index 12 becomes 9 and -3 becomes 0.
        int target = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (target == currentItem) {
            // The relayout still runs, so a caller can refresh the rows after adapter data changes
            // without moving the wheel.
            layoutItems();
            return;
        }
        int old = currentItem;
        currentItem = target;
        layoutItems();
        if (changedListener != null) {
            changedListener.onChanged(this, old, currentItem);
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Fills the rows around the current item; rows before the first or after the last item stay
     * invisible so the current item keeps the middle row.
     */
    private void layoutItems() {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            removeAllViews();
            return;
        }
        // Example: currentItem 0 and visibleItems 5 give first -2. Rows 0 and 1 then hold
        // invisible placeholders, and rows 2 to 4 show items 0 to 2.
        int first = currentItem - visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = first + row;
            // Each row's existing view is handed back to the adapter for reuse; only rows not yet
            // present are added.
            View cached = row < getChildCount() ? getChildAt(row) : null;
            View view;
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                view = viewAdapter.getItemView(index, cached, this);
                view.setVisibility(VISIBLE);
            } else {
                // Placeholders use INVISIBLE rather than GONE, so they keep their height and the
                // current item stays in its row.
                view = cached != null ? cached : viewAdapter.getItemView(0, null, this);
                view.setVisibility(INVISIBLE);
            }
            if (cached == null) {
                addView(view);
            }
        }
    }

    private int itemHeight() {
        // Height is split evenly over the rows, and 0 means there are no rows. The floor of 1
        // keeps touch code from dividing by zero when the view is shorter in pixels than its row
        // count.
        return getChildCount() == 0 ? 0 : Math.max(1, getHeight() / getChildCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture, and returning true
                    // claims the events that follow.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop is still treated as a possible tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (scrollListener != null) {
                        scrollListener.onScrollingStarted(this);
                    }
                }
                int height = itemHeight();
                if (dragging && height > 0) {
                    // Example: item height 40, lastY 200 and current y 110 give 2 steps toward
                    // later items. lastY becomes 120, so the 10px remainder counts toward the next
                    // step. Dragging down gives negative steps.
                    int steps = (int) ((lastY - event.getY()) / height);
                    if (steps != 0) {
                        lastY -= steps * height;
                        setCurrentItem(currentItem + steps);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (scrollListener != null) {
                        scrollListener.onScrollingFinished(this);
                    }
                } else if (itemHeight() > 0) {
                    // A tap maps to a row by its y. With item height 40 and visibleItems 5, y 130
                    // falls in row 3, one below the middle, so the current item advances by 1.
                    setCurrentItem(currentItem + (int) (event.getY() / itemHeight()) - visibleItems / 2);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && scrollListener != null) {
                    scrollListener.onScrollingFinished(this);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
