/*
 * Builds a three-level category picker made of three side-by-side lists. Choosing a first-level
 * category fills the second list from its children, and choosing a second-level one fills the
 * third. The constructor deep-copies the given tree, copies it again into firstItems, then
 * inflates the views and binds one adapter to each of firstItems, secondItems and thirdItems.
 * Those lists are refilled in place and never replaced, so each adapter keeps seeing current data.
 * Taps track a checked index and a selected bean per level, a higher-level tap resets the levels
 * below it, selectByIds restores a stored path, and submit passes the three selected beans, any of
 * which may be null.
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
import com.dj.dianji.widget.select.GoodsCategorySingleSelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryPicker implements View.OnClickListener {
    public Context context;
    public View rootView;

    public TextView submitView;
    public TextView cancelView;

    public RecyclerView firstRecycler;
    public RecyclerView secondRecycler;
    public RecyclerView thirdRecycler;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;


    public GoodsCategorySingleSelectAdapter firstAdapter;
    public GoodsCategorySingleSelectAdapter secondAdapter;
    public GoodsCategorySingleSelectAdapter thirdAdapter;

    public List<CategoryBean> categories = new ArrayList<>();

    public ArrayList<CategoryBean> firstItems = new ArrayList<>();
    public ArrayList<CategoryBean> secondItems = new ArrayList<>();
    public ArrayList<CategoryBean> thirdItems = new ArrayList<>();

    public ArrayList<CategoryBean> pendingItems = new ArrayList<>();

    /**
     * Index of the checked row in each level's list. Each starts at 0 and is the row the next tap
     * at that level unchecks.
     */
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;


    /**
     * Beans chosen at each level, reported on submit. A level stays null until a row there is
     * tapped or restored.
     */
    public CategoryBean firstSelected = null;
    public CategoryBean secondSelected = null;
    public CategoryBean thirdSelected = null;

    public GoodsCategorySelectListener selectListener;
    public GoodsCategoryCancelListener cancelListener;

    public GoodsCategoryPicker(Context context, List<CategoryBean> items) {
        this.context = context;
        this.categories.clear();
        pendingItems.clear();
        this.categories.addAll(ListUtils.deepCopy(items));
        // loadFirstItems must run before setupAdapters so the first adapter starts with the
        // categories. initViews must also run before setupAdapters so the recyclers exist.
        loadFirstItems();
        initViews();
        setupAdapters();

    }


    // 监听回调
    public OnItemClickListener firstItemListener = (adapter, view, position) -> {
        onFirstItemClick(adapter, view, position);
    };

    public OnItemClickListener secondItemListener = (adapter, view, position) -> {
        onSecondItemClick(adapter, view, position);
    };

    public OnItemClickListener thirdItemListener = (adapter, view, position) -> {
        onThirdItemClick(adapter, view, position);
    };


    /**
     * 一级点击回调
     */
    private void onFirstItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 取消前一个
        CategoryBean lastSelected = (CategoryBean) adapter.getItem(firstIndex);
        // firstIndex starts at 0, so the first tap unchecks row 0 even if nothing was checked.
        lastSelected.setChecked(false);
        adapter.notifyItemChanged(firstIndex);


        // 选中当前
        CategoryBean selected = (CategoryBean) adapter.getItem(position);
        selected.setChecked(true);
        adapter.notifyItemChanged(position);


        firstIndex = position;
        firstSelected = selected;

        // Reloading gives fresh copies of the chosen parent's children. Any second-level check
        // made under a previous parent is therefore gone, and secondIndex can restart at 0.
        loadSecondItems(position);
        secondIndex = 0;
        secondAdapter.notifyDataSetChanged();

        // 数据的更新
        if (secondSelected != null) {
            // The bounds check guards thirdIndex against a third list shorter than it, such as an
            // empty one.
            CategoryBean selected_third = thirdIndex < thirdItems.size() ? thirdItems.get(thirdIndex) : null;
            if (selected_third != null) {
                selected_third.setChecked(false);
            }
            thirdIndex = 0;

            thirdAdapter.notifyDataSetChanged();
        }
        secondLayout.setVisibility(View.VISIBLE);
        secondRecycler.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the third column's space in the layout.
        thirdLayout.setVisibility(View.INVISIBLE);
        thirdRecycler.setVisibility(View.INVISIBLE);


        // Both lower choices are cleared, so a submit right after a first-level tap reports only
        // the first bean, with the other two null.
        secondSelected = null;
        thirdSelected = null;

    }


    /**
     * 二级点击回调
     */
    private void onSecondItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 取消前一个
        CategoryBean lastSelected = (CategoryBean) adapter.getItem(secondIndex);
        lastSelected.setChecked(false);
        adapter.notifyItemChanged(secondIndex);


        // 选中当前
        CategoryBean selected = (CategoryBean) adapter.getItem(position);
        selected.setChecked(true);
        adapter.notifyItemChanged(position);


        secondIndex = position;
        secondSelected = selected;

        // Same pattern one level down: the third list is rebuilt from the tapped second-level
        // bean's children, and its index restarts at 0.
        loadThirdItems(position);
        thirdIndex = 0;
        thirdAdapter.notifyDataSetChanged();


        thirdLayout.setVisibility(View.VISIBLE);
        thirdRecycler.setVisibility(View.VISIBLE);

        // Only the third choice is cleared. firstSelected and the first list are untouched.
        thirdSelected = null;
    }


    /**
     * 三级点击回调
     */
    private void onThirdItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 取消前一个
        CategoryBean lastSelected = (CategoryBean) adapter.getItem(thirdIndex);
        lastSelected.setChecked(false);
        adapter.notifyItemChanged(thirdIndex);


        // 选中当前
        CategoryBean selected = (CategoryBean) adapter.getItem(position);
        selected.setChecked(true);
        adapter.notifyItemChanged(position);


        // A tap at the deepest level changes nothing else and leaves the other lists as they are.
        thirdIndex = position;
        thirdSelected = selected;
    }


    // 按值查找一级项目索引
    public final int findFirstIndexByValue(String value) {
        // Matches on getValue rather than getId. Like the id lookups, it returns 0 for an empty
        // value or when nothing matches.
        int position = 0;

        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < firstItems.size(); i++) {
                if (firstItems.get(i).getValue().equals(value)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    // 查找一级项目索引
    public final int findFirstIndexById(String id) {
        // Returns 0 when the id is empty or not found, so a stale id lands on the first row. The
        // second and third lookups below do the same over their own lists.
        int position = 0;

        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < firstItems.size(); i++) {
                if (firstItems.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    // 查找二级项目索引
    public final int findSecondIndexById(String id) {
        int position = 0;

        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < secondItems.size(); i++) {
                if (secondItems.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    // 查找三级项目索引
    public final int findThirdIndexById(String id) {
        int position = 0;

        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < thirdItems.size(); i++) {
                if (thirdItems.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }


    public View getView() {
        return rootView;
    }

    public final void setupAdapters() {

        firstRecycler.setLayoutManager(new LinearLayoutManager(context));
        secondRecycler.setLayoutManager(new LinearLayoutManager(context));
        thirdRecycler.setLayoutManager(new LinearLayoutManager(context));


        // Each adapter is given the field list itself, which is why the load methods clear and
        // refill these lists instead of assigning new ones.
        firstAdapter = new GoodsCategorySingleSelectAdapter(firstItems);
        secondAdapter = new GoodsCategorySingleSelectAdapter(secondItems);
        thirdAdapter = new GoodsCategorySingleSelectAdapter(thirdItems);

        firstRecycler.setAdapter(firstAdapter);
        secondRecycler.setAdapter(secondAdapter);
        thirdRecycler.setAdapter(thirdAdapter);


        firstAdapter.setOnItemClickListener(firstItemListener);
        secondAdapter.setOnItemClickListener(secondItemListener);
        thirdAdapter.setOnItemClickListener(thirdItemListener);

    }

    public final void loadFirstItems() {
        firstItems.clear();
        // A failure while copying is only printed. firstItems is left empty rather than stopping
        // construction.
        try {
            firstItems.addAll(ListUtils.deepCopy(categories));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadSecondItems(int parentIndex) {
        secondItems.clear();
        // parentIndex must be a valid index in firstItems. The children are deep-copied, so checks
        // in the second list do not mark the beans held under firstItems.
        secondItems.addAll(ListUtils.deepCopy(firstItems.get(parentIndex).getChildren()));
    }

    public final void loadThirdItems(int parentIndex) {
        thirdItems.clear();
        // Reads from secondItems, so loadSecondItems must already have run for the right parent.
        thirdItems.addAll(ListUtils.deepCopy(secondItems.get(parentIndex).getChildren()));
    }


    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_goods_single_select, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses 70 percent of the screen height, for example 1400 pixels on a 2000-pixel screen,
        // with the fraction dropped by the cast.
        params.height = (int) (ResourceUtils.getScreenHeight() * 0.7);
        rootView.setLayoutParams(params);


        submitView = rootView.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        TextView titleView = rootView.findViewById(R.id.tv_title);


        firstRecycler = rootView.findViewById(R.id.recyclerView_first);
        secondRecycler = rootView.findViewById(R.id.recyclerView_second);
        thirdRecycler = rootView.findViewById(R.id.recyclerView_third);


        LinearLayout firstLayout = rootView.findViewById(R.id.ll_first);
        secondLayout = rootView.findViewById(R.id.ll_second);
        thirdLayout = rootView.findViewById(R.id.ll_third);



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }

                break;
            case R.id.tv_submit:

                if (selectListener != null) {
                    // Passes whatever each level holds at the moment, so an incomplete path
                    // arrives with trailing nulls.
                    selectListener.onSelect(firstSelected, secondSelected, thirdSelected);
                }
                break;
            default:
        }
    }


    /**
     * Restores a path from the top level down. Each level is restored only if its own id and every
     * id above it are non-empty, and an id with no match selects row 0 of its level. For example,
     * ("a", "b", "") checks the matching first and second rows and loads the third list from the
     * second. It leaves the third column's visibility and thirdSelected unchanged.
     */
    public void selectByIds(String firstId, String secondId, String thirdId) {

        // 分级回显
        if (!TextUtils.isEmpty(firstId)) {

            // The index and the checked item both come from the same id match.
            int firstIndex_select = findFirstIndexById(firstId);
            CategoryBean firstItem = firstItems.get(firstIndex_select);

            // Only this row is checked here, and earlier checks in firstItems stay as they are.
            // firstIndex now points to this row, so the next tap clears it.
            firstItem.setChecked(true);
            firstSelected = firstItem;
            firstIndex = firstIndex_select;

            firstAdapter.notifyDataSetChanged();
            firstRecycler.scrollToPosition(firstIndex_select);
            // The second list is reloaded even when secondId is empty, but the second column is
            // only made visible in the branch below.
            loadSecondItems(firstIndex_select);


            if (!TextUtils.isEmpty(secondId)) {
                int secondIndex_select = findSecondIndexById(secondId);
                CategoryBean secondItem = secondItems.get(secondIndex_select);

                secondItem.setChecked(true);
                secondLayout.setVisibility(View.VISIBLE);
                secondRecycler.setVisibility(View.VISIBLE);
                secondSelected = secondItem;
                secondIndex = secondIndex_select;

                secondAdapter.notifyDataSetChanged();
                secondRecycler.scrollToPosition(secondIndex_select);
                // thirdItems now holds the chosen second-level bean's children, which
                // findThirdIndexById searches next.
                loadThirdItems(secondIndex_select);

                if (!TextUtils.isEmpty(thirdId)) {
                    int thirdIndex_select = findThirdIndexById(thirdId);
                    CategoryBean thirdItem = thirdItems.get(thirdIndex_select);

                    thirdItem.setChecked(true);
                    thirdLayout.setVisibility(View.VISIBLE);
                    thirdRecycler.setVisibility(View.VISIBLE);
                    thirdSelected = thirdItem;
                    thirdIndex = thirdIndex_select;

                    thirdAdapter.notifyDataSetChanged();
                    thirdRecycler.scrollToPosition(thirdIndex_select);
                }


            }
        }


    }


    public void setCancelListener(GoodsCategoryCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public void setSelectListener(GoodsCategorySelectListener selectListener) {
        this.selectListener = selectListener;
    }


    /**
     * 选择监听
     */
    public interface GoodsCategorySelectListener {
        /**
         * 选中
         *
         * @param firstItem  一级分类
         * @param secondItem 二级分类
         * @param thirdItem  三级分类
         */
        void onSelect(CategoryBean firstItem, CategoryBean secondItem, CategoryBean thirdItem);
    }


    /**
     * 选择取消
     */
    public interface GoodsCategoryCancelListener {
        void onCancel();
    }
}
