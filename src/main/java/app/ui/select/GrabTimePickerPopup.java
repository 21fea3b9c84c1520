/*
 * Builds a two-column picker for a time slot: the first column lists entries, and tapping one
 * fills the second column with that entry's getTimes list. The constructor copies the input
 * through ListUtils.deepCopy, fills the first level, inflates the layout and only then binds
 * adapters. That order matters because binding needs both the filled list and the recycler views
 * found during inflation. Each column keeps its choice in a selected field plus an old index used
 * to uncheck it on the next tap. restoreSelection can preselect a date and time, and the submit
 * and cancel buttons only forward to optional listeners.
 */
package app.ui.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.dianji.R;
import com.dj.dianji.bean.GrabTreasureTimeSelectBean;
import com.dj.dianji.widget.select.GrabTreasureTimeSelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GrabTimePickerPopup implements View.OnClickListener {

    public Context context;
    public View rootView;
    public OnItemClickListener firstClickListener =
            (adapter, view, position) -> onFirstItemClick(adapter, view, position);
    public OnItemClickListener secondClickListener =
            (adapter, view, position) -> onSecondItemClick(adapter, view, position);
    public TextView tvSubmit;
    public TextView tvCancel;
    public GrabTreasureTimeSelectAdapter firstAdapter;
    public GrabTreasureTimeSelectAdapter secondAdapter;
    public RecyclerView recyclerViewFirst;
    public RecyclerView recyclerViewSecond;
    public LinearLayout llSecond;
    /**
     * Current choice per column. It is null until a tap or restoreSelection sets it, and it is
     * passed as is to ConfirmListener, so a confirm may report null for either level.
     */
    public GrabTreasureTimeSelectBean selectedFirst = null;
    public GrabTreasureTimeSelectBean selectedSecond = null;
    public List<GrabTreasureTimeSelectBean> originalList = new ArrayList<>();
    /**
     * firstLevelList and secondLevelList are the same list objects handed to the adapters, so they
     * are cleared and refilled in place, which is how new contents reach the screen.
     */
    public ArrayList<GrabTreasureTimeSelectBean> firstLevelList = new ArrayList<>();
    public ArrayList<GrabTreasureTimeSelectBean> secondLevelList = new ArrayList<>();
    public ArrayList<GrabTreasureTimeSelectBean> tempList = new ArrayList<>();
    /**
     * Position of the checked entry in each column. Starting at 0 means the first tap simply
     * unchecks entry 0 before checking the tapped one.
     */
    public int oldFirstSelectedIndex;
    public int oldSecondSelectedIndex;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public GrabTimePickerPopup(Context context, List<GrabTreasureTimeSelectBean> dataList) {
        this.context = context;
        originalList.clear();
        tempList.clear();
        originalList.addAll(ListUtils.deepCopy(dataList));
        loadFirstLevel();
        inflateView();
        initRecyclerViews();
    }

    /**
     * Moves the check mark in the first column. For example, with entry 0 checked and a tap on 3,
     * entry 0 is unchecked, 3 is checked and the old index becomes 3.
     */
    private void onFirstItemClick(BaseQuickAdapter adapters, View view, int position) {
        GrabTreasureTimeSelectAdapter adapter = (GrabTreasureTimeSelectAdapter) adapters;
        //上一个项目取消选中状态
        adapter.getItem(oldFirstSelectedIndex).setChecked(false);
        adapter.notifyItemChanged(oldFirstSelectedIndex);
        //当前项目设置选中
        GrabTreasureTimeSelectBean clickItem = adapter.getItem(position);
        clickItem.setChecked(true);
        adapter.notifyItemChanged(position);
        oldFirstSelectedIndex = position;
        selectedFirst = clickItem;
        //加载下一集数据
        loadSecondLevel(position);
        // The second column now holds a different list, so its old index is reset to 0 instead of
        // pointing at a position that may not exist there. selectedSecond is also cleared, so an
        // immediate confirm reports only the first level.
        oldSecondSelectedIndex = 0;
        secondAdapter.notifyDataSetChanged();
        llSecond.setVisibility(View.VISIBLE);
        recyclerViewSecond.setVisibility(View.VISIBLE);
        selectedSecond = null;
    }

    /**
     * Entries whose isEnabled is false are ignored outright, so the current time choice and its
     * old index stay as they were.
     */
    private void onSecondItemClick(BaseQuickAdapter adapters, View view, int position) {
        GrabTreasureTimeSelectAdapter adapter = (GrabTreasureTimeSelectAdapter) adapters;
        GrabTreasureTimeSelectBean clickItem = adapter.getItem(position);
        //判断是否可以点击
        if (!clickItem.isEnabled()) {
            return;
        }
        //上一个项目取消选中状态
        adapter.getItem(oldSecondSelectedIndex).setChecked(false);
        adapter.notifyItemChanged(oldSecondSelectedIndex);
        //当前项目设置选中
        clickItem.setChecked(true);
        adapter.notifyItemChanged(position);
        oldSecondSelectedIndex = position;
        selectedSecond = clickItem;
    }

    /**
     * Linear search of the first column by getBeginDate, where the first match wins. An empty or
     * null argument, or no match, gives 0, so callers fall back to the first entry.
     */
    public final int indexOfBeginDate(String beginDate) {
        if (!TextUtils.isEmpty(beginDate)) {
            for (int i = 0; i < firstLevelList.size(); i++) {
                GrabTreasureTimeSelectBean item = firstLevelList.get(i);
                if (item.getBeginDate().equals(beginDate)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same search by getBeginTime, over whichever times loadSecondLevel last put in the second
     * column.
     */
    public final int indexOfBeginTime(String beginTime) {
        if (!TextUtils.isEmpty(beginTime)) {
            for (int i = 0; i < secondLevelList.size(); i++) {
                GrabTreasureTimeSelectBean item = secondLevelList.get(i);
                if (item.getBeginTime().equals(beginTime)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Requires inflateView to have run, since the recycler views configured here are found there.
     */
    public final void initRecyclerViews() {
        recyclerViewFirst.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(context));

        firstAdapter = new GrabTreasureTimeSelectAdapter(firstLevelList);
        secondAdapter = new GrabTreasureTimeSelectAdapter(secondLevelList);
        recyclerViewFirst.setAdapter(firstAdapter);
        recyclerViewSecond.setAdapter(secondAdapter);
        firstAdapter.setOnItemClickListener(firstClickListener);
        secondAdapter.setOnItemClickListener(secondClickListener);
    }

    /**
     * An exception from the copy is only printed, leaving the first column empty.
     */
    public final void loadFirstLevel() {
        firstLevelList.clear();
        try {
            firstLevelList.addAll(ListUtils.deepCopy(originalList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position must be a valid index into firstLevelList.
     */
    public final void loadSecondLevel(int position) {
        secondLevelList.clear();
        List<GrabTreasureTimeSelectBean> children = firstLevelList.get(position).getTimes();
        secondLevelList.addAll(ListUtils.deepCopy(children));
    }

    public final void inflateView() {
        // The view is inflated without a parent, so params are set by hand: full width and 70% of
        // the screen height truncated to int, e.g. 2001 becomes 1400.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_grab_time_select, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int topLevelHeight = (int) (ResourceUtils.getScreenHeight() * 0.7);
        params.height = topLevelHeight;
        rootView.setLayoutParams(params);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        recyclerViewFirst = rootView.findViewById(R.id.recyclerView_first);
        recyclerViewSecond = rootView.findViewById(R.id.recyclerView_second);

        LinearLayout llFirst = rootView.findViewById(R.id.ll_first);
        llSecond = rootView.findViewById(R.id.ll_second);
    }

    /**
     * Checks the entry matching beginDate. Then, only when a date is given, it checks the time
     * matching beginTime among that date's times. An unmatched value checks the column's first
     * entry.
     */
    public void restoreSelection(String beginDate, String beginTime) {
        //第一级
        if (!TextUtils.isEmpty(beginDate)) {
            int firstSelectIndex = indexOfBeginDate(beginDate);
            GrabTreasureTimeSelectBean item = firstLevelList.get(indexOfBeginDate(beginDate));
            item.setChecked(true);
            selectedFirst = item;
            oldFirstSelectedIndex = firstSelectIndex;
            firstAdapter.notifyDataSetChanged();
            recyclerViewFirst.scrollToPosition(firstSelectIndex);
            // Loads the chosen date's times before the time lookup, which searches the second
            // column. This runs even without a beginTime, though only a given time makes the
            // second column visible.
            loadSecondLevel(firstSelectIndex);
            // 第二级
            if (!TextUtils.isEmpty(beginTime)) {
                int secondSelectedIndex = indexOfBeginTime(beginTime);
                GrabTreasureTimeSelectBean item1 = secondLevelList.get(secondSelectedIndex);
                item1.setChecked(true);
                selectedSecond = item1;
                llSecond.setVisibility(View.VISIBLE);
                recyclerViewSecond.setVisibility(View.VISIBLE);
                oldSecondSelectedIndex = secondSelectedIndex;
                secondAdapter.notifyDataSetChanged();
                recyclerViewSecond.scrollToPosition(secondSelectedIndex);
            }
        }
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Submit hands both current choices, either possibly null, to the confirm listener, and cancel
     * calls the cancel listener; without a listener the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedFirst, selectedSecond);
                }
                break;
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm(GrabTreasureTimeSelectBean selectBean1, GrabTreasureTimeSelectBean selectBean2);
    }
}
