/*
 * Binds one area row of a multi-select address column, styled from three AreaBean flags: checked
 * for the highlighted row, select for the tick icon, and allSelect for partial selection.
 */
package com.dj.dianji.widget.address;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dj.dianji.R;
import com.dj.dianji.bean.AreaBean;

import java.util.List;

import app.util.ResourceUtils;

/**
 * One column of AddressPicker: the highlighted row (checked) gets a grey background and orange
 * text; the icon shows select (half faded while only some children are selected).
 */
public class AddressMultiSelectAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {

    public AddressMultiSelectAdapter(List<AreaBean> data) {
        super(R.layout.item_address_multi_select, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AreaBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setTextColor(R.id.tv_name, ResourceUtils.getColor2(
                item.isChecked() ? R.color.orange : R.color.theme_color_main_text_color));
        View row = holder.getView(R.id.ll_item);
        row.setBackgroundColor(ResourceUtils.getColor2(item.isChecked() ? R.color.title_gray : R.color.white));
        // A null or empty children list counts as no children.
        boolean hasChildren = item.getChildren() != null && !item.getChildren().isEmpty();
        holder.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_unselect);
        // Half alpha marks a partly selected parent. For example, a selected area that has
        // children but allSelect false shows the select icon at 0.5. A selected leaf or a fully
        // selected parent shows it at full opacity.
        holder.getView(R.id.iv_select).setAlpha(item.isSelect() && hasChildren && !item.isAllSelect() ? 0.5f : 1f);
    }
}
