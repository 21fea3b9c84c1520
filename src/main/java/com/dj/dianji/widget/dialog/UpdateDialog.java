/*
 * Shows a prompt that cannot be cancelled, with content text centered by default, a confirm button
 * and an optional cancel text, and passes each click to an optional listener. Fields are set
 * before show(). onCreate inflates the layout, sizes the window, binds data and listeners, then
 * blocks closing by back press or outside touch. Neither click handler closes the dialog, so the
 * listeners must call dismiss() themselves when it should close.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

public class UpdateDialog extends AppCompatDialog {

    public TextView contentView;
    public Button confirmButton;
    public TextView cancelView;
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;
    public String content,confirmText,cancelText;
    /**
     * The cancel text is shown by default; setShowCancel(false) hides it, which leaves confirm as
     * the only button.
     */
    public boolean showCancel=true;
    public int contentGravity=Gravity.CENTER;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        // Unlike the other dialogs, the height is fixed at 40% of the screen height (2000 px gives
        // 800 px), so the layout gets a fixed box instead of wrapping its content.
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), (int) (ResourceUtils.getScreenHeight() * 0.4));
        window.setBackgroundDrawableResource(android.R.color.transparent);

        findViews();
        bindData();
        bindListeners();
        // With setCancelable(false), back presses and outside taps no longer close the dialog, so
        // only code such as a listener can close it.
        setCancelable(false);
    }

    public final void findViews() {
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    public final void bindData() {
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        // Empty texts keep the layout's default labels.
        if(!TextUtils.isEmpty(confirmText)){
            confirmButton.setText(confirmText);
        }
        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(showCancel){
            cancelView.setVisibility(View.VISIBLE);
        }else{
            cancelView.setVisibility(View.GONE);
        }
    }
    public UpdateDialog setShowCancel(boolean showCancel){
        this.showCancel=showCancel;
        return this;
    }

    public final void bindListeners() {

        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        cancelView.setOnClickListener(v -> onCancelClick(v));

    }

    private void onConfirmClick(View v) {
        if (null != confirmListener) {
            confirmListener.onClick();
        }
    }
    private void onCancelClick(View v){
        if(null!=cancelListener){
            cancelListener.onClick();
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public interface OnConfirmListener {
        void onClick();
    }
    public interface OnCancelListener {
        void onClick();
    }

    public UpdateDialog setContent(String content){
        this.content=content;
        return this;
    }
}
