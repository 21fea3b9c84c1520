/*
 * Drives a three-column cascading picker for a category: choosing a first-level category fills the
 * second column with its getChildren, and choosing there fills the third. Construction copies the
 * input with ListUtils.deepCopy, fills the first level, inflates the layout and then binds
 * adapters. That order is needed because binding uses the filled list and the recycler views found
 * during inflation. Each column remembers its choice and the index of its checked entry. A tap at
 * one level resets the choices below it, and a change at the first level also hides the third
 * column. restoreSelection walks the same cascade from values, and the buttons forward choices or
 * a cancel to optional listeners.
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
import com.dj.dianji.bean.CategoryBean;
import com.dj.dianji.widget.select.VideoCategorySingleSelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryPickerPopup implements View.OnClickListener {

    public Context context;
    public View rootView;
    public OnItemClickListener firstClickListener =
            (adapter, view, position) -> onFirstItemClick(adapter, view, position);
    public OnItemClickListener secondClickListener =
            (adapter, view, position) -> onSecondItemClick(adapter, view, position);
    public OnItemClickListener thirdClickListener =
            (adapter, view, position) -> onThirdItemClick(adapter, view, position);
    public TextView tvSubmit;
    public TextView tvCancel;
    public VideoCategorySingleSelectAdapter firstAdapter;
    public VideoCategorySingleSelectAdapter secondAdapter;
    public VideoCategorySingleSelectAdapter thirdAdapter;
    public RecyclerView recyclerViewFirst;
    public RecyclerView recyclerViewSecond;
    public RecyclerView recyclerViewThird;
    public LinearLayout llSecond;
    public LinearLayout llThird;
    /**
     * Choice per level, null until set. A change at a higher level nulls the lower ones, so
     * ConfirmListener may get nulls for the second and third.
     */
    public CategoryBean selectedFirst = null;
    public CategoryBean selectedSecond = null;
    public CategoryBean selectedThird = null;
    public List<CategoryBean> originalList = new ArrayList<>();
    /**
     * The three level lists are the objects the adapters wrap, so every load clears and refills
     * them in place before the adapter is notified.
     */
    public ArrayList<CategoryBean> firstLevelList = new ArrayList<>();
    public ArrayList<CategoryBean> secondLevelList = new ArrayList<>();
    public ArrayList<CategoryBean> thirdLevelList = new ArrayList<>();
    public ArrayList<CategoryBean> tempList = new ArrayList<>();
    /**
     * Index of the checked entry per column, starting at 0 and reset to 0 whenever that column's
     * list is reloaded.
     */
    public int oldFirstSelectedIndex;
    public int oldSecondSelectedIndex;
    public int oldThirdSelectedIndex;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public VideoCategoryPickerPopup(Context context, List<CategoryBean> dataList) {
        this.context = context;
        originalList.clear();
        tempList.clear();
        originalList.addAll(ListUtils.deepCopy(dataList));
        loadFirstLevel();
        inflateView();
        setupRecyclers();
    }

    /**
     * For example, with first-level entry 0 checked and a tap on 2, entry 0 is unchecked and entry
     * 2 is checked. The second column is then reloaded with entry 2's children, and the lower
     * choices are cleared.
     */
    private void onFirstItemClick(BaseQuickAdapter adapters, View view, int position) {
        VideoCategorySingleSelectAdapter adapter = (VideoCategorySingleSelectAdapter) adapters;
        //上一个项目取消选中状态
        adapter.getItem(oldFirstSelectedIndex).setChecked(false);
        adapter.notifyItemChanged(oldFirstSelectedIndex);
        //当前项目设置选中
        CategoryBean clickItem = adapter.getItem(position);
        clickItem.setChecked(true);
        adapter.notifyItemChanged(position);
        oldFirstSelectedIndex = position;
        selectedFirst = clickItem;
        //加载下一集数据
        loadSecondLevel(position);
        // The old position referred to the previous children list, so it restarts at 0 in the new
        // one.
        oldSecondSelectedIndex = 0;
        secondAdapter.notifyDataSetChanged();
        //清除第三级选择
        if (selectedSecond != null && !thirdLevelList.isEmpty()) {
            // When second was picked, oldThirdSelectedIndex points into the current third list,
            // which may be empty when the picked second entry has no children.
            CategoryBean item = thirdAdapter.getItem(oldThirdSelectedIndex);
            // The third list is not reloaded here, so the unchecked entry belongs to the list left
            // by the last second-level tap; the column is then hidden rather than emptied.
            item.setChecked(false);
            oldThirdSelectedIndex = 0;
            thirdAdapter.notifyDataSetChanged();
        }
        llSecond.setVisibility(View.VISIBLE);
        recyclerViewSecond.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the third column's space in the layout while hiding its stale entries
        // until a second-level choice loads new ones.
        llThird.setVisibility(View.INVISIBLE);
        recyclerViewThird.setVisibility(View.INVISIBLE);
        selectedSecond = null;
        selectedThird = null;
    }

    /**
     * Moves the check in the second column and loads the tapped entry's children into the third.
     * It then resets the third index and choice and reveals the third column.
     */
    private void onSecondItemClick(BaseQuickAdapter adapters, View view, int position) {
        VideoCategorySingleSelectAdapter adapter = (VideoCategorySingleSelectAdapter) adapters;
        //上一个项目取消选中状态
        adapter.getItem(oldSecondSelectedIndex).setChecked(false);
        adapter.notifyItemChanged(oldSecondSelectedIndex);
        //当前项目设置选中
        CategoryBean clickItem = adapter.getItem(position);
        clickItem.setChecked(true);
        adapter.notifyItemChanged(position);
        oldSecondSelectedIndex = position;
        selectedSecond = clickItem;
        //加载下一集数据
        loadThirdLevel(position);
        //清除第三级选择
        oldThirdSelectedIndex = 0;
        thirdAdapter.notifyDataSetChanged();
        llThird.setVisibility(View.VISIBLE);
        recyclerViewThird.setVisibility(View.VISIBLE);
        selectedThird = null;
    }

    /**
     * Final level: this only moves the check mark and records selectedThird, since nothing below
     * it needs resetting.
     */
    private void onThirdItemClick(BaseQuickAdapter adapters, View view, int position) {
        VideoCategorySingleSelectAdapter adapter = (VideoCategorySingleSelectAdapter) adapters;
        //上一个项目取消选中状态
        adapter.getItem(oldThirdSelectedIndex).setChecked(false);
        adapter.notifyItemChanged(oldThirdSelectedIndex);
        //当前项目设置选中
        CategoryBean clickItem = adapter.getItem(position);
        clickItem.setChecked(true);
        adapter.notifyItemChanged(position);
        oldThirdSelectedIndex = position;
        selectedThird = clickItem;
    }

    /**
     * Each indexOf method linearly searches its column by getValue and returns the first match. It
     * returns 0 for empty or null input or no match, making the first entry the fallback.
     */
    public final int indexOfFirstValue(String firstValue) {
        if (!TextUtils.isEmpty(firstValue)) {
            for (int i = 0; i < firstLevelList.size(); i++) {
                CategoryBean item = firstLevelList.get(i);
                if (item.getValue().equals(firstValue)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Only sees the children loaded for the current first-level choice.
     */
    public final int indexOfSecondValue(String secondValue) {
        if (!TextUtils.isEmpty(secondValue)) {
            for (int i = 0; i < secondLevelList.size(); i++) {
                CategoryBean item = secondLevelList.get(i);
                if (item.getValue().equals(secondValue)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Only sees the children loaded for the current second-level choice.
     */
    public final int indexOfThirdValue(String thirdValue) {
        if (!TextUtils.isEmpty(thirdValue)) {
            for (int i = 0; i < thirdLevelList.size(); i++) {
                CategoryBean item = thirdLevelList.get(i);
                if (item.getValue().equals(thirdValue)) {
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
     * Needs inflateView first, since the three recycler views are looked up there.
     */
    public final void setupRecyclers() {
        recyclerViewFirst.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewThird.setLayoutManager(new LinearLayoutManager(context));

        firstAdapter = new VideoCategorySingleSelectAdapter(firstLevelList);
        secondAdapter = new VideoCategorySingleSelectAdapter(secondLevelList);
        thirdAdapter = new VideoCategorySingleSelectAdapter(thirdLevelList);
        recyclerViewFirst.setAdapter(firstAdapter);
        recyclerViewSecond.setAdapter(secondAdapter);
        recyclerViewThird.setAdapter(thirdAdapter);
        firstAdapter.setOnItemClickListener(firstClickListener);
        secondAdapter.setOnItemClickListener(secondClickListener);
        thirdAdapter.setOnItemClickListener(thirdClickListener);
    }

    /**
     * A failed copy is printed and leaves the first column empty.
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
        List<CategoryBean> children = firstLevelList.get(position).getChildren();
        secondLevelList.addAll(ListUtils.deepCopy(children));
    }

    /**
     * Reads children from secondLevelList, so loadSecondLevel must already have filled it for the
     * intended parent.
     */
    public final void loadThirdLevel(int position) {
        thirdLevelList.clear();
        List<CategoryBean> children = secondLevelList.get(position).getChildren();
        thirdLevelList.addAll(ListUtils.deepCopy(children));
    }

    public final void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_single_select, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 70% of the screen height, truncated to int, e.g. 1501 becomes 1050.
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
        recyclerViewThird = rootView.findViewById(R.id.recyclerView_third);

        LinearLayout llFirst = rootView.findViewById(R.id.ll_first);
        llSecond = rootView.findViewById(R.id.ll_second);
        llThird = rootView.findViewById(R.id.ll_third);
    }

    /**
     * Submit sends all three current choices, any of which may be null, and cancel calls onCancel;
     * each is skipped when its listener is unset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedFirst, selectedSecond, selectedThird);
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

    /**
     * Walks the cascade: it checks the first value's entry and loads its children. It handles the
     * second value only if the first was given, and the third only if the second was given.
     * Unmatched values check the first entry of their column.
     */
    public void restoreSelection(String firstValue, String secondValue, String thirdValue) {
        //第一级
        if (!TextUtils.isEmpty(firstValue)) {
            int firstSelectIndex = indexOfFirstValue(firstValue);
            CategoryBean item = firstLevelList.get(indexOfFirstValue(firstValue));
            item.setChecked(true);
            selectedFirst = item;
            oldFirstSelectedIndex = firstSelectIndex;
            firstAdapter.notifyDataSetChanged();
            recyclerViewFirst.scrollToPosition(firstSelectIndex);
            loadSecondLevel(firstSelectIndex);
            // 第二级
            if (!TextUtils.isEmpty(secondValue)) {
                int secondSelectedIndex = indexOfSecondValue(secondValue);
                CategoryBean item1 = secondLevelList.get(secondSelectedIndex);
                item1.setChecked(true);
                selectedSecond = item1;
                llSecond.setVisibility(View.VISIBLE);
                recyclerViewSecond.setVisibility(View.VISIBLE);
                oldSecondSelectedIndex = secondSelectedIndex;
                secondAdapter.notifyDataSetChanged();
                recyclerViewSecond.scrollToPosition(secondSelectedIndex);
                // Loads the third column before looking up thirdValue, since indexOfThirdValue
                // searches thirdLevelList; this runs even when no third value follows.
                loadThirdLevel(secondSelectedIndex);
                //第三级
                if (!TextUtils.isEmpty(thirdValue)) {
                    int thirdSelectedIndex = indexOfThirdValue(thirdValue);
                    CategoryBean item2 = thirdLevelList.get(thirdSelectedIndex);
                    item2.setChecked(true);
                    llThird.setVisibility(View.VISIBLE);
                    recyclerViewThird.setVisibility(View.VISIBLE);
                    selectedThird = item2;
                    oldThirdSelectedIndex = thirdSelectedIndex;
                    thirdAdapter.notifyDataSetChanged();
                    recyclerViewThird.scrollToPosition(thirdSelectedIndex);
                }
            }
        }
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm(CategoryBean selectBean1, CategoryBean selectBean2, CategoryBean selectBean3);
    }
}
