/*
 * Wraps a caller-supplied view in a dialog that slides up from the bottom at full screen width,
 * with its height fitted to the content. Tapping outside the dialog cancels it.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

/**
 * 底部弹出对话框
 */
public class BottomDialog extends AppCompatDialog {

    /**
     * Stored by the constructor and only installed when onCreate runs.
     */
    public View contentView;

    public BottomDialog(Context context, View view) {
        // The dialog uses the popup_dialog_style theme.
        super(context, R.style.popup_dialog_style);
        contentView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimationPreview);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
