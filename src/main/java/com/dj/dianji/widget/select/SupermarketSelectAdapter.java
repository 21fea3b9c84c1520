/*
 * Binds supermarket rows: each row shows the item's name, and the tick view is gone for every row
 * whose select flag is false. The adapter itself does not limit how many rows are selected.
 */
package com.dj.dianji.widget.select;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dj.dianji.R;
import com.dj.dianji.bean.UniversalBottomSelectBean;

import java.util.List;

/**
 * 商超单选列表：选中的一行显示勾选图标。
 */
public class SupermarketSelectAdapter extends BaseQuickAdapter<UniversalBottomSelectBean, BaseViewHolder> {

    public SupermarketSelectAdapter(List<UniversalBottomSelectBean> data) {
        super(R.layout.item_supermarket_select, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UniversalBottomSelectBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setGone(R.id.iv_select, !item.isSelect());
    }
}
