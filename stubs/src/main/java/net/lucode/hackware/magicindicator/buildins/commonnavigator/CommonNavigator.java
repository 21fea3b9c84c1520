// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator.buildins.commonnavigator),
// which the registry doesn't serve. Written from the app's calls: builds a strip of titles and an indicator from its
// adapter, marks the selected title, moves the indicator and the titles' enter/leave states with the pager, and
// scrolls the strip to keep the current title in view. In adjust mode the titles share the width evenly.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * notifyDataSetChanged rebuilds the titles and indicator from the adapter, onLayout turns the
 * laid-out titles into PositionData for the indicator, and page events then drive the titles'
 * enter and leave calls, the indicator and the strip scroll; mSelectedIndex and mScrollState
 * decide when layout and selection snap everything to the selected page.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<PositionData> mPositions = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private boolean mAttached;
    private int mSelectedIndex;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastScroll;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        // Rebuilds on invalidation too, where the library's observer leaves onInvalidated empty.
        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        // Titles and indicator share one frame, so the titles' positions are the indicator's coordinates.
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mIndicatorContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Re-applies the layout params to titles already shown, where the library only stores the flag
     * and it takes effect at the next rebuild.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            mTitleContainer.getChildAt(i).setLayoutParams(titleLayoutParams());
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        if (mAttached) {
            notifyDataSetChanged();
        }
    }

    /** The row holding the title views (its dividers are the caller's to set). */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mTitles.clear();
        mPositions.clear();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(count - 1, 0);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, titleLayoutParams());
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator,
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        markSelected();
        settleOn(mSelectedIndex);
        requestLayout();
    }

    private LinearLayout.LayoutParams titleLayoutParams() {
        if (mAdjustMode) {
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        collectPositions();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            if (mScrollState == SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(mSelectedIndex, 0f, 0);
            }
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            scrollStripTo(mSelectedIndex, 0f);
        }
    }

    private void collectPositions() {
        mPositions.clear();
        for (IPagerTitleView title : mTitles) {
            PositionData data = new PositionData();
            if (title instanceof View) {
                View view = (View) title;
                data.mLeft = view.getLeft();
                data.mTop = view.getTop();
                data.mRight = view.getRight();
                data.mBottom = view.getBottom();
                if (title instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) title;
                    // Adds the title's own left to the reported content edges, where the library's
                    // navigator uses getContentLeft and getContentRight as given and its titles
                    // return them already in the container's coordinates.
                    data.mContentLeft = view.getLeft() + measurable.getContentLeft();
                    data.mContentRight = view.getLeft() + measurable.getContentRight();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentRight = data.mRight;
                }
            }
            mPositions.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        if (count == 0) {
            return;
        }
        float current = position + positionOffset;
        boolean leftToRight = current >= mLastScroll;
        mLastScroll = current;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollStripTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0) {
            return;
        }
        mSelectedIndex = position;
        markSelected();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // A selection made without a scroll (e.g. a direct call) settles the titles and indicator at once.
        if (mScrollState == SCROLL_STATE_IDLE) {
            settleOn(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void markSelected() {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == mSelectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    private void settleOn(int index) {
        int count = mTitles.size();
        if (index >= count) {
            return;
        }
        mLastScroll = index;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                title.onEnter(i, count, 1f, false);
            } else {
                title.onLeave(i, count, 1f, false);
            }
        }
        if (mIndicator != null && !mPositions.isEmpty()) {
            mIndicator.onPageScrolled(index, 0f, 0);
        }
        scrollStripTo(index, 0f);
    }

    /** Scrolls the strip so the point between title position and the next one sits in the middle. */
    private void scrollStripTo(int position, float positionOffset) {
        if (mAdjustMode || mPositions.isEmpty() || position >= mPositions.size()) {
            return;
        }
        float from = mPositions.get(position).horizontalCenter();
        float to = position + 1 < mPositions.size() ? mPositions.get(position + 1).horizontalCenter() : from;
        float center = from + (to - from) * positionOffset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }
}
