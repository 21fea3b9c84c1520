/*
 * Shows a single-column picker over UniversalBottomSelectBean entries, marking the choice with
 * setSelect. The constructor copies the input with ListUtils.deepCopy into items, inflates the
 * layout and then builds the adapter on items, which needs the recycler view found during
 * inflation. A tap moves the single selection, restoreSelection preselects by id, and the buttons
 * forward the choice or a cancel to optional listeners.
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
import com.dj.dianji.widget.select.SupermarketSelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SupermarketPickerPopup implements View.OnClickListener {

    public Context context;
    public View rootView;
    public OnItemClickListener itemClickListener =
            (adapter, view, position) -> onItemClick(adapter, view, position);
    public TextView tvSubmit;
    public TextView tvCancel;
    public SupermarketSelectAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Null until a tap or restoreSelection sets it, and passed to ConfirmListener as it is.
     */
    public UniversalBottomSelectBean selectedItem = null;
    public List<UniversalBottomSelectBean> items = new ArrayList<>();
    /**
     * Position of the selected entry. It starts at 0, so the first tap deselects entry 0 before
     * selecting the tapped one.
     */
    public int oldSelectedIndex;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public SupermarketPickerPopup(Context context, List<UniversalBottomSelectBean> dataList) {
        this.context = context;
        items.clear();
        items.addAll(ListUtils.deepCopy(dataList));
        inflateView();
        setupRecycler();
    }

    /**
     * For example, with entry 1 selected and a tap on 4, entry 1 is deselected and 4 is selected,
     * and both the index and selectedItem move to 4. Only those two rows are redrawn.
     */
    private void onItemClick(BaseQuickAdapter adapters, View view, int position) {
        SupermarketSelectAdapter adapter = (SupermarketSelectAdapter) adapters;
        //上一个项目取消选中状态
        adapter.getItem(oldSelectedIndex).setSelect(false);
        adapter.notifyItemChanged(oldSelectedIndex);
        //当前项目设置选中
        UniversalBottomSelectBean clickItem = adapter.getItem(position);
        clickItem.setSelect(true);
        adapter.notifyItemChanged(position);
        oldSelectedIndex = position;
        selectedItem = clickItem;
    }

    /**
     * Linear search by getId, where the first match wins; an empty or null id, or no match,
     * returns 0.
     */
    public final int indexOfId(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < items.size(); i++) {
                UniversalBottomSelectBean item = items.get(i);
                if (item.getId().equals(id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public View getRootView() {
        return rootView;
    }

    public final void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built on items itself, so changes to the beans' select flag show after a
        // notify.
        adapter = new SupermarketSelectAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    public final void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_supermarket_select, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 70% of the screen height, truncated to int.
        int topLevelHeight = (int) (ResourceUtils.getScreenHeight() * 0.7);
        params.height = topLevelHeight;
        rootView.setLayoutParams(params);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        recyclerView = rootView.findViewById(R.id.recyclerView_first);
    }

    /**
     * Selects the entry matching id and scrolls to it. An unmatched id selects the first entry,
     * and an empty id changes nothing.
     */
    public void restoreSelection(String id) {
        //第一级
        if (!TextUtils.isEmpty(id)) {
            int firstSelectIndex = indexOfId(id);
            UniversalBottomSelectBean item = items.get(indexOfId(id));
            item.setSelect(true);
            selectedItem = item;
            oldSelectedIndex = firstSelectIndex;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(firstSelectIndex);
        }
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Submit passes selectedItem, which may be null, to the confirm listener, and cancel calls
     * onCancel; a missing listener makes the tap a no-op.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedItem);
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
        void onConfirm(UniversalBottomSelectBean selectBean);
    }
}
