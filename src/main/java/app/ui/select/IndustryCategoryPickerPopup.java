/*
 * Presents a two-column picker for a category: the first column holds top-level categories, and
 * choosing one fills the second with that category's getChildren list. Construction copies the
 * input with ListUtils.deepCopy, fills the first level, inflates the layout and then binds
 * adapters. Binding depends on that order because it needs both the list and the recycler views.
 * Taps in either column move a single check mark using a remembered index. restoreSelection
 * preselects by key, and the two buttons forward the current choices or a cancel to optional
 * listeners.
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
import com.dj.dianji.widget.select.IndustryCategorySingleSelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class IndustryCategoryPickerPopup implements View.OnClickListener {

    public Context context;
    public View rootView;
    public OnItemClickListener firstClickListener =
            (adapter, view, position) -> onFirstItemClick(adapter, view, position);
    public OnItemClickListener secondClickListener =
            (adapter, view, position) -> onSecondItemClick(adapter, view, position);
    public TextView tvSubmit;
    public TextView tvCancel;
    public IndustryCategorySingleSelectAdapter firstAdapter;
    public IndustryCategorySingleSelectAdapter secondAdapter;
    public RecyclerView recyclerViewFirst;
    public RecyclerView recyclerViewSecond;
    public LinearLayout llSecond;
    /**
     * Chosen category per column, null until set by a tap or restoreSelection; ConfirmListener
     * receives them unchanged, nulls included.
     */
    public CategoryBean selectedFirst = null;
    public CategoryBean selectedSecond = null;
    public List<CategoryBean> originalList = new ArrayList<>();
    /**
     * These two lists are the same objects the adapters were built on, so loads clear and refill
     * them in place and then notify the adapter.
     */
    public ArrayList<CategoryBean> firstLevelList = new ArrayList<>();
    public ArrayList<CategoryBean> secondLevelList = new ArrayList<>();
    public ArrayList<CategoryBean> tempList = new ArrayList<>();
    /**
     * Index of each column's checked entry. Both start at 0, so the first tap in a column unchecks
     * entry 0 before checking the tapped one.
     */
    public int oldFirstSelectedIndex;
    public int oldSecondSelectedIndex;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public IndustryCategoryPickerPopup(Context context, List<CategoryBean> dataList) {
        this.context = context;
        originalList.clear();
        tempList.clear();
        originalList.addAll(ListUtils.deepCopy(dataList));
        loadFirstLevel();
        inflateView();
        initRecyclerViews();
    }

    /**
     * Swaps the check mark to the tapped category, reloads the second column with its children and
     * resets the second column's index and choice. A confirm right after this reports null for the
     * sub-category.
     */
    private void onFirstItemClick(BaseQuickAdapter adapters, View view, int position) {
        IndustryCategorySingleSelectAdapter adapter = (IndustryCategorySingleSelectAdapter) adapters;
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
        // Reset because the old position belonged to the previous children list and may be out of
        // range in the new one.
        oldSecondSelectedIndex = 0;
        secondAdapter.notifyDataSetChanged();
        llSecond.setVisibility(View.VISIBLE);
        recyclerViewSecond.setVisibility(View.VISIBLE);
        selectedSecond = null;
    }

    /**
     * Every child entry can be tapped. For example, with child 2 checked and a tap on 0, child 2
     * is unchecked, child 0 is checked and the index becomes 0.
     */
    private void onSecondItemClick(BaseQuickAdapter adapters, View view, int position) {
        IndustryCategorySingleSelectAdapter adapter = (IndustryCategorySingleSelectAdapter) adapters;
        //上一个项目取消选中状态
        adapter.getItem(oldSecondSelectedIndex).setChecked(false);
        adapter.notifyItemChanged(oldSecondSelectedIndex);
        //当前项目设置选中
        CategoryBean clickItem = adapter.getItem(position);
        clickItem.setChecked(true);
        adapter.notifyItemChanged(position);
        oldSecondSelectedIndex = position;
        selectedSecond = clickItem;
    }

    /**
     * Finds the first top-level category whose getKey equals key by linear search. Empty or null
     * input, or no match, returns 0, making the first category the fallback.
     */
    public final int indexOfKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < firstLevelList.size(); i++) {
                CategoryBean item = firstLevelList.get(i);
                if (item.getKey().equals(key)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Searches only the children currently loaded in the second column, so loadSecondLevel must
     * have run for the intended parent.
     */
    public final int indexOfChildKey(String childKey) {
        if (!TextUtils.isEmpty(childKey)) {
            for (int i = 0; i < secondLevelList.size(); i++) {
                CategoryBean item = secondLevelList.get(i);
                if (item.getKey().equals(childKey)) {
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
     * Needs inflateView first, because the recycler views set up here are looked up there.
     */
    public final void initRecyclerViews() {
        recyclerViewFirst.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(context));

        firstAdapter = new IndustryCategorySingleSelectAdapter(firstLevelList);
        secondAdapter = new IndustryCategorySingleSelectAdapter(secondLevelList);
        recyclerViewFirst.setAdapter(firstAdapter);
        recyclerViewSecond.setAdapter(secondAdapter);
        firstAdapter.setOnItemClickListener(firstClickListener);
        secondAdapter.setOnItemClickListener(secondClickListener);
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
     * Replaces the second column with the children of the category at position, which must index
     * firstLevelList.
     */
    public final void loadSecondLevel(int position) {
        secondLevelList.clear();
        List<CategoryBean> children = firstLevelList.get(position).getChildren();
        secondLevelList.addAll(ListUtils.deepCopy(children));
    }

    public final void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_industry_single_select, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is 70% of the screen height truncated to int, e.g. 1501 gives 1050.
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
     * Checks the category matching key and loads its children. Then, only if childKey is
     * non-empty, it checks the matching child and shows the second column. Unmatched keys check
     * the first entry of their column.
     */
    public void restoreSelection(String key, String childKey) {
        //第一级
        if (!TextUtils.isEmpty(key)) {
            int firstSelectIndex = indexOfKey(key);
            CategoryBean item = firstLevelList.get(indexOfKey(key));
            item.setChecked(true);
            selectedFirst = item;
            oldFirstSelectedIndex = firstSelectIndex;
            firstAdapter.notifyDataSetChanged();
            recyclerViewFirst.scrollToPosition(firstSelectIndex);
            loadSecondLevel(firstSelectIndex);
            // 第二级
            if (!TextUtils.isEmpty(childKey)) {
                int secondSelectedIndex = indexOfChildKey(childKey);
                CategoryBean item1 = secondLevelList.get(secondSelectedIndex);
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
     * Only forwards: submit sends both choices and cancel signals the cancel listener, each
     * skipped when no listener is set.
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
        void onConfirm(CategoryBean selectBean1, CategoryBean selectBean2);
    }
}
