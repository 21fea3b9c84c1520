/*
 * Binds video category rows from CategoryBean, showing the value text and hiding the tick unless
 * the row is checked. The adapter itself does not limit how many rows are checked.
 */
package com.dj.dianji.widget.select;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dj.dianji.R;
import com.dj.dianji.bean.CategoryBean;

import java.util.List;

/**
 * 视频分类单选列表（每一级一个）：选中的一行显示勾选图标。
 */
public class VideoCategorySingleSelectAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public VideoCategorySingleSelectAdapter(List<CategoryBean> data) {
        super(R.layout.item_video_category_select, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CategoryBean item) {
        holder.setText(R.id.tv_name, item.getValue());
        holder.setGone(R.id.iv_select, !item.isChecked());
    }
}
