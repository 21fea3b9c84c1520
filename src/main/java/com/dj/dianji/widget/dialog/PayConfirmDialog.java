/*
 * Shows a payment confirmation dialog with fixed content, whose two buttons pass clicks to
 * optional listeners. onCreate inflates the layout and sizes the window, then runs findViews,
 * setupContent and bindListeners in that order; the click bindings need the buttons to be found
 * first. Listeners can be set before or after show(), because the click handlers read the fields
 * at click time. Neither handler closes the dialog.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

public class PayConfirmDialog extends AppCompatDialog {

    public Button primaryButton;
    public Button secondaryButton;

    public PayConfirmDialog.OnPrimaryClickListener primaryListener;
    public PayConfirmDialog.OnSecondaryClickListener secondaryListener;

    public PayConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pay_confirm);
        Window window = getWindow();
        // The window is 80% of the screen width (720 px gives 576 px), and the height wraps the
        // content.
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        findViews();
        setupContent();
        bindListeners();
    }

    public final void setupContent() {

    }

    public final void findViews() {

        primaryButton = findViewById(R.id.btn_confirm);
        secondaryButton = findViewById(R.id.btn_cancel);
    }

    public final void bindListeners() {

        primaryButton.setOnClickListener(v -> onPrimaryClick(v));

        secondaryButton.setOnClickListener(v -> onSecondaryClick(v));

    }

    /**
     * With no listener set, a tap has no effect.
     */
    private void onPrimaryClick(View v) {
        if (null != primaryListener) {
            primaryListener.onClick();
        }
    }

    private void onSecondaryClick(View v) {
        if (null != secondaryListener) {
            secondaryListener.onClick();
        }
    }

    public void setPrimaryListener(PayConfirmDialog.OnPrimaryClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public void setSecondaryListener(PayConfirmDialog.OnSecondaryClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public interface OnPrimaryClickListener {
        void onClick();
    }

    public interface OnSecondaryClickListener {
        void onClick();
    }
}
