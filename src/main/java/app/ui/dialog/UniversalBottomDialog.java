/*
 * Builds a bottom-sheet style list of selectable rows, with an optional title and a cancel row,
 * exposed through getView. setItems stores the list and rebuilds one inflated row per entry in
 * itemContainer. A row tap reaches the item listener with its index only when the entry is
 * enabled, and the cancel row goes to the cancel listener. Both listeners can be set before or
 * after setItems, because the row click handlers read itemListener at tap time.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.dianji.R;
import com.dj.dianji.bean.UniversalBottomSelectBean;

import app.util.ResourceUtils;

import java.util.List;

public class UniversalBottomDialog implements View.OnClickListener {
    public Context context;
    public View rootView;

    public TextView titleView;
    public View dividerView;

    public LinearLayout itemContainer;

    public LinearLayout cancelView;

    public UniversalCancelListener cancelListener;

    public UniversalItemClickListener itemListener;

    public List<UniversalBottomSelectBean> items;


    public UniversalBottomDialog(Context context) {
        this.context = context;
        initViews();
    }


    /**
     * Requires items to be non-null, and is only called from setItems. Clearing the container
     * first means a second setItems replaces the rows instead of appending to them.
     */
    public final void renderItems() {

        itemContainer.removeAllViews();


        for (int i = 0; i < items.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_universal_bottom_view, null);

            TextView itemTextView = itemView.findViewById(R.id.tv_item);
            View lineView = itemView.findViewById(R.id.view_line);

            // The last row hides its separator. With 3 items, rows 0 and 1 keep their lines and
            // row 2 hides its line.
            if (i == items.size() - 1) {
                lineView.setVisibility(View.GONE);
            }

            final UniversalBottomSelectBean item = items.get(i);

            itemTextView.setText(item.getName());

            // Disabled entries are drawn in the secondary text color. They still get a click
            // handler, which onItemClick then ignores.
            if (item.isEnable()) {
                itemTextView.setTextColor(ResourceUtils.getColor2(com.dj.common.R.color.theme_color_main_text_color));
            } else {
                itemTextView.setTextColor(ResourceUtils.getColor2(com.dj.common.R.color.theme_color_sub_text_color));
            }

            // Copied into a final local so that each lambda reports its own row index rather than
            // the loop variable.
            final int position = i;
            itemView.setOnClickListener(v -> {
                onItemClick(item, position, v);
            });


            itemContainer.addView(itemView);
        }


    }

    private void onItemClick(UniversalBottomSelectBean item, int position, View view) {
        if (!item.isEnable()) {
            return;
        }

        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }

    public View getView() {
        return rootView;
    }


    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_universal_bottom_dialog, null);
        titleView = rootView.findViewById(R.id.tv_title);
        dividerView = rootView.findViewById(R.id.view_line);
        itemContainer = rootView.findViewById(R.id.ll_container);
        cancelView = rootView.findViewById(R.id.ll_cancel);
        cancelView.setOnClickListener(this);
    }

    public UniversalBottomDialog setItems(List<UniversalBottomSelectBean> items) {
        this.items = items;
        renderItems();
        return this;
    }

    public void setCancelListener(UniversalCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setItemListener(UniversalItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public UniversalBottomDialog setTitle(String title) {

        // An empty or null title leaves the title and divider as the layout defines them. Once
        // shown, they are never hidden again by this class.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }

    }


    public interface UniversalCancelListener {
        void onCancel();
    }


    public interface UniversalItemClickListener {
        void onItemClick(int position);
    }
}
