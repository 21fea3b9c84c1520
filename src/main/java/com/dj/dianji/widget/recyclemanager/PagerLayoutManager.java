/*
 * Lays items out vertically, snaps them one page at a time and turns RecyclerView events into
 * calls on a ViewEventListener. Attaching to a RecyclerView installs the snap helper and a
 * child-attach listener. A scroll coming to rest reports onPageSelected, and a detaching child
 * reports onPageRelease with the direction of the last scroll. Both setters store into the same
 * single listener, so the later call wins.
 */
package com.dj.dianji.widget.recyclemanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.ViewEventListener;

/**
 * 竖直整页滑动的列表布局：每次停在一页上，并告诉监听者首次布局完成、选中了哪一页、哪一页被划走。
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ViewEventListener listener;
    private RecyclerView recyclerView;
    /**
     * dy of the most recent scrollVerticallyBy call; only its sign is used, when a page is
     * released.
     */
    private int drift;

    public PagerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setPageListener(ViewEventListener listener) {
        this.listener = listener;
    }

    public void setViewEventListener(ViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // attachToRecyclerView throws if the RecyclerView already has another fling listener, so
        // the snap helper is attached only when none is set.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View view = snapHelper.findSnapView(this);
            if (view == null) {
                return;
            }
            int position = getPosition(view);
            // The second argument flags the last adapter position, for example position 9 of 10
            // items.
            listener.onPageSelected(position, position == getItemCount() - 1, view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires when a child attaches while this manager holds exactly one child, as
                    // when the first page is laid out.
                    if (listener != null && getChildCount() == 1) {
                        listener.onInitComplete(view);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (listener == null || recyclerView == null) {
                        return;
                    }
                    // drift >= 0 marks a release during a scroll toward later items, or with no
                    // movement. A negative drift means scrolling back.
                    listener.onPageRelease(drift >= 0, recyclerView.getChildAdapterPosition(view), view);
                }
            };
}
