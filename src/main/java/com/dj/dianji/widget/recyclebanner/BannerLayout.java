/*
 * Wraps a horizontal RecyclerView that fills this FrameLayout and snaps to one item per swipe.
 * Adapter calls pass straight through to that RecyclerView. Each time scrolling comes to rest, the
 * optional listener receives the first fully visible position.
 */
package com.dj.dianji.widget.recyclebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片轮播：横向 RecyclerView，一次滑动一页，停下时回报当前位置。
 */
public class BannerLayout extends FrameLayout {
    /**
     * These fields are public, so callers can reach the RecyclerView and the layout manager
     * directly, for example to scroll to a page.
     */
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public OnBannerScrollStateChangedListener scrollStateChangedListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper ends each drag or fling with one item aligned, so at rest a single page
        // is normally fully visible.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollStateChangedListener != null) {
                    // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                    // when no item is fully visible, and the listener receives that value
                    // unchanged.
                    scrollStateChangedListener.onPositionChanged(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnBannerScrollStateChanged(OnBannerScrollStateChangedListener listener) {
        this.scrollStateChangedListener = listener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnBannerScrollStateChangedListener {
        void onPositionChanged(int position);
    }
}
