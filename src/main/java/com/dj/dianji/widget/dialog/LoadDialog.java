/*
 * Shows a loading message in a TipDialog-themed dialog that cannot be cancelled by tapping
 * outside. The constructor's message replaces the layout's text only when it is non-empty.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

/**
 * 加载对话框
 */
public class LoadDialog extends AppCompatDialog {

    public TextView messageView;
    public String message;

    public LoadDialog(Context context, String message) {
        super(context, R.style.TipDialog);
        // Stored here and applied in initViews after the layout is set.
        this.message = message;
    }

    public final void initViews() {
        messageView = findViewById(R.id.widget_dialog_loading_tv);
        // A null or empty message leaves the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_load);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the window has
        // full width and content height.
        window.setLayout(-1, -2);
        initViews();
    }

}
