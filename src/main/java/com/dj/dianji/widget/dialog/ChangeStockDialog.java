/*
 * Collects a stock change. The user toggles between increase (type 1) and reduce (type 2) and
 * types a quantity, and confirm passes the type and the trimmed text to confirmListener. The
 * chained setters only store values, and bindData copies them into the views once in onCreate, so
 * they must be called before the dialog is first shown. onCreate finds the views first, then binds
 * data and listeners, because both of those steps dereference the views that initViews fills.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

import java.util.Objects;

/**
 * 修改库存数量对话框
 */
public class ChangeStockDialog extends AppCompatDialog {

    public TextView titleView;
    public TextView tipView;
    public TextView stockNumView;
    public TextView increaseView;
    public TextView reduceView;
    public EditText numberEdit;
    public Button cancelButton;
    public Button confirmButton;

    public CancelListener cancelListener;
    public ConfirmListener confirmListener;
    public String title;
    public String tip;
    public String stockNum;
    /**
     * Starts at 1, so confirming without touching the toggle reports an increase.
     */
    public int type = 1;   //1:增加库存  2:减少库存

    public final void initViews() {
        titleView = findViewById(2131297462);
        tipView = findViewById(R.id.tv_tip);
        stockNumView = findViewById(R.id.tv_stock_num);
        increaseView = findViewById(R.id.tv_increase);
        reduceView = findViewById(R.id.tv_reduce);
        numberEdit = findViewById(R.id.et_num);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * Only called from onCreate. Setter calls made later do not reach the views.
     */
    public void bindData() {
        titleView.setText(title);
        tipView.setText(tip);
        stockNumView.setText(stockNum);
    }

    /**
     * Returns the raw trimmed text, which may be empty or non-numeric. Any parsing is left to the
     * listener.
     */
    public final String getNumber() {
        return numberEdit.getText().toString().trim();
    }

    public final void bindListeners() {
        increaseView.setOnClickListener(view -> onIncreaseClick(view));
        reduceView.setOnClickListener(view -> onReduceClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    public ChangeStockDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_stock);
        Window window = getWindow();
        int screenWidth = ResourceUtils.getScreenWidth();
        // Example: a screen 1080 px wide gives a window 864 px wide, cast down from 864.0.
        window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        bindData();
        bindListeners();
    }

    /**
     * 数量增加事件
     */
    private void onIncreaseClick(View view) {
        type = 1;
        // Highlights the selected half and clears the other, so exactly one side looks active.
        increaseView.setBackground(ResourceUtils.getDrawable2(R.mipmap.iv_red_left_half_bg));
        reduceView.setBackground(ResourceUtils.getDrawable2(R.color.transparent));
    }

    /**
     * 数量减少事件
     */
    private void onReduceClick(View view) {
        type = 2;
        reduceView.setBackground(ResourceUtils.getDrawable2(R.mipmap.iv_red_right_half_bg));
        increaseView.setBackground(ResourceUtils.getDrawable2(R.color.transparent));
    }

    /**
     * 确定按钮点击事件
     */
    private void onConfirmClick(View view) {
        // With no listener set, confirm does nothing. The dialog is not dismissed here in either
        // case.
        if (Objects.nonNull(confirmListener)) {
            confirmListener.onConfirm(type, getNumber());
        }
    }

    /**
     * 取消按钮点击事件
     */
    private void onCancelClick(View view) {
        if (Objects.nonNull(cancelListener)) {
            cancelListener.onCancel();
        }
    }

    /**
     * Returns this so calls can be chained before show().
     */
    public ChangeStockDialog setTitleText(String titleText) {
        this.title = titleText;
        return this;
    }

    public ChangeStockDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ChangeStockDialog setStockNum(String stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    /**
     * Returns void, so it cannot sit in the middle of a setter chain.
     */
    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm(int type, String number);
    }

}
