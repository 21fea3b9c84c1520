package com.dj.dianji.widget.select;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dj.dianji.R;
import com.dj.dianji.bean.CategoryBean;

import java.util.List;

import app.util.ResourceUtils;

/**
 * One level of the industry category picker: each row shows the category's value, the checked
 * row in the theme orange with a tick.
 */
public class IndustryCategorySingleSelectAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public IndustryCategorySingleSelectAdapter(List<CategoryBean> data) {
        super(R.layout.item_industry_single_select, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CategoryBean item) {
        holder.setText(R.id.tv_name, item.getValue());
        // The colour and the tick both follow isChecked. The adapter does not clear other rows.
        holder.setTextColor(R.id.tv_name, ResourceUtils.getColor2(item.isChecked() ? R.color.orange : R.color.theme_color_main_text_color));
        holder.setGone(R.id.iv_select, !item.isChecked());
    }
}
