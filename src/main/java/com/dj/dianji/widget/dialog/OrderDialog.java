/*
 * Shows a confirmation dialog with a title, a message and an order description, and passes its two
 * buttons on to optional callbacks. Callers set the three texts with the chained setters, and the
 * listeners, before show(). onCreate runs findViews, bindData and bindListeners once, in that
 * order, and bindData copies the fields into the views only at that point. Each button click goes
 * to a private handler that calls the matching listener if one is set; neither handler closes the
 * dialog.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

public class OrderDialog extends AppCompatDialog {

    public TextView titleView;
    public TextView messageView;
    public TextView orderDescView;

    public Button primaryButton;
    public Button secondaryButton;

    public String orderDesc;
    public String title;
    public String message;

    public OnPrimaryClickListener primaryListener;
    public OnSecondaryClickListener secondaryListener;

    public OrderDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_order);
        Window window = getWindow();
        // The window is 80% of the screen width (1080 px gives 864 px) and wraps its height; the
        // transparent background leaves only the layout's own background visible.
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // findViews has to run first, because bindData and bindListeners both use the view fields
        // it fills.
        findViews();
        bindData();
        bindListeners();
    }

    public final void findViews() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);

        orderDescView = findViewById(R.id.tv_order_des);

        primaryButton = findViewById(R.id.btn_confirm);
        secondaryButton = findViewById(R.id.btn_cancel);
    }

    public final void bindListeners() {

        primaryButton.setOnClickListener(v -> onPrimaryClick(v));

        secondaryButton.setOnClickListener(v -> onSecondaryClick(v));

    }

    public final void bindData() {
        titleView.setText(title);
        messageView.setText(message);
        // Null fields go straight to setText, which shows empty text.
        orderDescView.setText(orderDesc);
    }

    private void onPrimaryClick(View v) {
        // A click with no listener set does nothing, and the dialog stays open.
        if (null != primaryListener) {
            primaryListener.onClick();
        }
    }

    private void onSecondaryClick(View v) {
        if (null != secondaryListener) {
            secondaryListener.onClick();
        }
    }

    public void setPrimaryListener(OnPrimaryClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public void setSecondaryListener(OnSecondaryClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public OrderDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public OrderDialog setMessageText(String message) {
        this.message = message;
        return this;
    }


    /**
     * The parameter is named message, but it fills orderDesc, which is shown in the tv_order_des
     * view.
     */
    public OrderDialog setOrderDesc(String message) {
        this.orderDesc = message;
        return this;
    }

    public interface OnPrimaryClickListener {
        void onClick();
    }

    public interface OnSecondaryClickListener {
        void onClick();
    }
}
