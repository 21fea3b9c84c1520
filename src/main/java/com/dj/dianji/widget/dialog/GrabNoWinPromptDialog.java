/*
 * Shows a no-win notice at 80% of the screen width with a negative vertical window offset, and a
 * close icon that dismisses it. onCreate sets the layout, the window size and the offset, then
 * finds the icon, calls prepareData and wires the click, in that order.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.alivideo.R;

import app.util.ResourceUtils;

/**
 * 未中奖提示框
 */
public class GrabNoWinPromptDialog extends AppCompatDialog {

    public ImageView closeIcon;

    public final void initViews() {
        closeIcon = findViewById(R.id.iv_delete);
    }

    public final void bindListeners() {
        closeIcon.setOnClickListener(view -> onCloseClick(view));
    }

    public GrabNoWinPromptDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is named through the fully qualified com.dj.dianji R class because the
        // imported R is a different one.
        setContentView(com.dj.dianji.R.layout.dialog_grab_no_win_prompt);
        Window window = getWindow();
        int screenWidth = ResourceUtils.getScreenWidth();
        window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the window's y offset to -100 dp converted to pixels. onWindowAttributesChanged
        // applies the changed attributes.
        layoutParams.y = ResourceUtils.dpToPx(getContext(), -100);
        onWindowAttributesChanged(layoutParams);
        initViews();
        prepareData();
        bindListeners();
    }

    /**
     * 准备数据
     */
    public void prepareData() {
        
    }

    /**
     * 点击关闭按钮事件
     */
    private void onCloseClick(View view) {
        // Closing is the icon's only action.
        dismiss();
    }

}
