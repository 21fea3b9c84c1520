/*
 * Builds a single-choice list of courier companies in a view sized to 70 percent of the screen
 * height, which a caller hosts through getView. The constructor deep-copies the given beans, so
 * checking rows never changes the caller's list, then inflates the views and attaches an adapter
 * over the copy. A row tap moves the selection by clearing the flag on the row at selectedIndex
 * and setting it on the tapped row. selectById restores an earlier choice, and the submit button
 * hands selectedItem to the select listener, or null if nothing was chosen.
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
import com.dj.dianji.bean.UniversalBottomSelectBean;
import com.dj.dianji.widget.select.CourierCompanySelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CourierCompanyPicker implements View.OnClickListener {
    public Context context;
    public View rootView;

    public TextView submitView;
    public TextView cancelView;

    public RecyclerView listRecycler;


    public CourierCompanySelectAdapter adapter;
    public List<UniversalBottomSelectBean> items = new ArrayList<>();

    public int selectedIndex;

    public UniversalBottomSelectBean selectedItem = null;

    public CourierSelectListener selectListener;
    public CourierCancelListener cancelListener;

    public CourierCompanyPicker(Context context, List<UniversalBottomSelectBean> items) {
        this.context = context;
        this.items.clear();
        // items stays the same list object from here on, because the adapter built in
        // setupRecycler holds it directly.
        this.items.addAll(ListUtils.deepCopy(items));
        // initViews must run before setupRecycler, because the recycler field is looked up in
        // initViews.
        initViews();
        setupRecycler();
    }

    // 监听回调
    public OnItemClickListener itemClickListener = (adapter, view, position) -> {
        onItemClick(adapter, view, position);
    };


    /**
     * 点击回调
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 取消前一个
        UniversalBottomSelectBean lastSelected = (UniversalBottomSelectBean) adapter.getItem(selectedIndex);
        lastSelected.setSelect(false);
        adapter.notifyItemChanged(selectedIndex);


        // 选中当前
        UniversalBottomSelectBean selected = (UniversalBottomSelectBean) adapter.getItem(position);
        selected.setSelect(true);
        adapter.notifyItemChanged(position);


        selectedIndex = position;
        selectedItem = selected;

    }

    // 查找项目索引
    public final int findIndexById(String id) {
        // Returns 0 both for an empty id and for an id with no match, so callers cannot tell a
        // miss from a hit on the first row.
        int position = 0;

        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId().equals(id)) {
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

    public final void setupRecycler() {

        listRecycler.setLayoutManager(new LinearLayoutManager(context));




        adapter = new CourierCompanySelectAdapter(items);
        listRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);

    }


    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_courier_company_select, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a screen height of 2000 pixels gives a fixed height of 1400. The cast drops
        // any fraction.
        params.height = (int) (ResourceUtils.getScreenHeight() * 0.7);
        rootView.setLayoutParams(params);


        submitView = rootView.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        TextView titleView = rootView.findViewById(R.id.tv_title);


        listRecycler = rootView.findViewById(R.id.recyclerView_first);



    }


    public void selectById(String selectedId) {

        if (TextUtils.isEmpty(selectedId)) {
            return;
        }

        // An unknown id falls back to index 0, so the first company becomes the selection.
        int position = findIndexById(selectedId);
        UniversalBottomSelectBean item = items.get(findIndexById(selectedId));

        item.setSelect(true);
        selectedItem = item;
        selectedIndex = position;

        // Refreshes every row because the flag was set on the bean directly, then scrolls so the
        // restored row is in view.
        adapter.notifyDataSetChanged();
        listRecycler.scrollToPosition(position);
    }


    public void setCancelListener(CourierCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public void setSelectListener(CourierSelectListener selectListener) {
        this.selectListener = selectListener;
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
                    // selectedItem stays null until a row is tapped or selectById finds an id, and
                    // the listener receives it as it is.
                    selectListener.onSelect(selectedItem);
                }
                break;
            default:
        }
    }


    /**
     * 选择监听
     */
    public interface CourierSelectListener {
        /**
         * 选中
         *
         * @param item 选中的元素
         */
        void onSelect(UniversalBottomSelectBean item);
    }


    /**
     * 选择取消
     */
    public interface CourierCancelListener {
        void onCancel();
    }
}
