/*
 * Shows tag strings as chips inside a FlexboxLayout, with one confirm button. setTags must supply
 * a non-null list before show(), because onCreate calls refresh, which inflates one item view per
 * tag. Calling refresh later clears the chips and rebuilds them from the current list. The confirm
 * button only notifies the optional listener.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;
import com.google.android.flexbox.FlexboxLayout;

import app.util.ResourceUtils;

import java.util.List;

public class OrderEvaluateDialog extends AppCompatDialog {

    public FlexboxLayout tagContainer;
    public Button confirmButton;

    public OnConfirmListener confirmListener;

    public List<String> tags;

    public OrderEvaluateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_order_evaluate);
        Window window = getWindow();
        // Width is 80% of the screen width, and the height wraps the chips.
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        findViews();
        refresh();
        bindListeners();
    }

    public final void findViews() {
        tagContainer = findViewById(R.id.ll_tag_container);

        confirmButton = findViewById(R.id.btn_confirm);
    }

    public void refresh() {
        renderTags();
    }

    public final void bindListeners() {

        confirmButton.setOnClickListener(v -> onConfirmClick(v));

    }

    public final void renderTags() {
        // Clearing first stops repeated refresh calls from stacking duplicate chips; an empty list
        // leaves the container empty.
        tagContainer.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Inflating with the container as parent but attachToRoot false keeps the item's XML
            // layout params, so the addView below is the only attach.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_order_evaluate, tagContainer, false);
            TextView tagView = item.findViewById(R.id.tv_tag);
            tagView.setText(tags.get(i));

            tagContainer.addView(item);
        }
    }

    private void onConfirmClick(View v) {
        if (null != confirmListener) {
            confirmListener.onClick();
        }
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onClick();
    }
}
