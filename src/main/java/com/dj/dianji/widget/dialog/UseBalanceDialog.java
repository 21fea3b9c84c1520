/*
 * Asks how much balance to use: it shows a title, the available balance and an amount field, and
 * returns the parsed amount to OnConfirmListener. onCreate binds the title and balance, then
 * attaches a TextWatcher that cleans up each edit through formatInput, and wires the two buttons.
 * The balance and the input are separate. setBalance only changes what bindData will show, while
 * setBalanceValue also writes the amount into the input and needs the views created in onCreate.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

public class UseBalanceDialog extends AppCompatDialog {

    public TextView titleView;
    public TextView balanceView;
    public EditText amountInput;

    public Button confirmButton;
    public Button cancelButton;

    public UseBalanceDialog.OnConfirmListener confirmListener;
    public UseBalanceDialog.OnCancelListener cancelListener;

    public String title;
    public float balance;

    public UseBalanceDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_use_balance);
        Window window = getWindow();
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        findViews();
        bindData();
        bindListeners();
    }

    public final void findViews() {
        titleView = findViewById(R.id.tv_dialog_title);
        balanceView = findViewById(R.id.tv_balance_num);
        amountInput = findViewById(R.id.et_use_balance_num);

        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
    }
    public final void bindListeners() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                formatInput(s);
            }
        });

        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        cancelButton.setOnClickListener(v -> onCancelClick(v));

    }

    public void bindData() {
        titleView.setText(title);
        // String.valueOf(float) shows a decimal point, so 10f appears as 10.0 and 12.5f as 12.5.
        balanceView.setText(String.valueOf(balance));
    }

    public float getAmount() {
        float amount=0;
        String amountStr = amountInput.getText().toString().trim();
        // Empty or all-space input counts as 0 instead of being parsed.
        if (TextUtils.isEmpty(amountStr)) return amount;
        amount= Float.parseFloat(amountStr);
        return amount;
    }

    private void onConfirmClick(View v) {
        if (null != confirmListener) {
            // The amount is read at click time and is not compared with balance here.
            confirmListener.onConfirm(getAmount());
        }
    }

    private void onCancelClick(View v) {
        if (null != cancelListener) {
            cancelListener.onClick();
        }
    }
    /**
     * Changes made to s inside afterTextChanged fire the watcher again, so after each early return
     * the next pass rechecks the new text until it stops changing.
     */
    public final void formatInput(Editable s) {
        String str=s.toString();
        int index = str.indexOf(".");
        // A leading dot gets a zero in front, so ".5" becomes "0.5".
        if (index==0){
            s.insert(0,"0");
            return;
        }
        // "00" becomes "0".
        if ("00".equals(str)) {
            s.delete(1,2);
            return;
        }
        // A leading zero followed by another digit is dropped, so "05" becomes "5" and "01.5"
        // becomes "1.5"; "0.5" keeps its zero because its dot is at index 1.
        if (str.startsWith("0")&&str.length()>1) {
            if (index == -1||index>1){
                s.delete(0, 1);
                return;
            }
        }

        // 最多保留两位小数
        if (str.contains(".") && str.length() - index - 1 > 2) {
            // Removes the single character at index + 3, the third decimal, so "1.234" becomes
            // "1.23"; a pasted "1.2345" loses one digit per pass until two decimals remain.
            s.delete(index + 2+1, index + 2+2);
        }
    }
    public UseBalanceDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public UseBalanceDialog setBalance(float balance) {
        this.balance = balance;
        return this;
    }
    public void setBalanceValue(float balance) {
        this.balance = balance;
        // Setting the text runs formatInput through the watcher, and the cursor then moves to the
        // end; the balance label keeps its old text until bindData runs again.
        amountInput.setText(String.valueOf(balance));
        amountInput.setSelection(String.valueOf(balance).length());
    }
    public void setConfirmListener(UseBalanceDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(UseBalanceDialog.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnConfirmListener {
        void onConfirm(float value);
    }

    public interface OnCancelListener {
        void onClick();
    }
}
