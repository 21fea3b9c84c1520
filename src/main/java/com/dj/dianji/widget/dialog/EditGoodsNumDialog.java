/*
 * Edits a goods quantity kept between 1 and 9999. The minus and plus icons step the number inside
 * those limits, and a text watcher rewrites typed values outside them. The subtract icon turns
 * grey at 1 or below and black above. onCreate copies title and content into the views before
 * attaching listeners, so the initial content is not clamped. Confirm reports getNumber() to
 * confirmListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

import java.util.Objects;

public class EditGoodsNumDialog extends AppCompatDialog {

    //商品数量编辑对话框标题
    public TextView titleView;
    //商品数量对话框商品数量
    public EditText numberEdit;
    //商品数量减少
    public ImageView subtractIcon;
    //商品数量增加
    public ImageView addIcon;
    public Button cancelButton;
    public Button confirmButton;

    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    //标题文本
    public String title;
    //内容文本
    public String content;

    public EditGoodsNumDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_goods_num);
        Window window = getWindow();
        int screenWidth = ResourceUtils.getScreenWidth();
        // 80% of the screen width; for example, 720 px becomes 576.
        window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        bindData();
        initListeners();
    }

    public final void initViews() {
        titleView = findViewById(R.id.tv_dialog_title);
        numberEdit = findViewById(R.id.et_dialog_goods_num);
        subtractIcon = findViewById(R.id.iv_dialog_subtraction);
        addIcon = findViewById(R.id.iv_dialog_addition);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    public void bindData() {
        titleView.setText(title);
        numberEdit.setText(content);
        // Run after setText so the icon reflects the initial content. For example, content "1"
        // gives the grey icon.
        updateSubtractIcon();
    }

    /**
     * 监听器初始化
     */
    public final void initListeners() {
        subtractIcon.setOnClickListener(view -> onSubtractClick(view));
        addIcon.setOnClickListener(view -> onAddClick(view));
        // Attached after bindData, so the initial content bypasses the clamping.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String number = charSequence.toString().trim();
                // Empty text is left alone, so getNumber() reads 0 until the user types again.
                if (!TextUtils.isEmpty(number)) {
                    int n = Integer.parseInt(number);
                    // Example: typing "12345" sets "9999". That setText re-enters this watcher,
                    // which sees 9999 and makes no further change. Typing "0" sets "1" in the same
                    // way.
                    if (n > 9999) {
                        numberEdit.setText("9999");
                    } else if (n < 1) {
                        numberEdit.setText("1");
                    }
                    // Moves the cursor to the length of the parsed number's decimal form. This is
                    // the end of the text unless it has leading zeros: "007" puts the cursor at 1.
                    numberEdit.setSelection((getNumber() + "").length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    /**
     * 获取编辑框中的商品数量信息
     */
    public final int getNumber() {
        String number = numberEdit.getText().toString().trim();
        // Empty or whitespace-only text counts as 0.
        return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
    }

    /**
     * 数量减少事件
     */
    private void onSubtractClick(View view) {
        // A value of 1 or below, including the 0 from an empty field, is reset to 1. Otherwise the
        // number steps down by one.
        if (getNumber() <= 1) {
            numberEdit.setText("1");
        } else {
            numberEdit.setText((getNumber() - 1) + "");
        }
        // Only bindData and the two step handlers refresh the icon; typed edits do not go through
        // updateSubtractIcon.
        updateSubtractIcon();
    }

    /**
     * 数量增加事件
     */
    private void onAddClick(View view) {
        // At 9999 or above, the value is held at 9999.
        if(getNumber() >= 9999){
           numberEdit.setText("9999");
        }else{
            numberEdit.setText((getNumber() + 1) + "");
        }
        updateSubtractIcon();
    }

    /**
     * 确定按钮点击事件
     */
    private void onConfirmClick(View view) {
        if (Objects.nonNull(confirmListener)) {
            // Passes the parsed number, which is 0 if the field is empty.
            confirmListener.onConfirm(getNumber());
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
     * 设置标题文本
     */
    public EditGoodsNumDialog setTitleText(String titleText) {
        this.title = titleText;
        return this;
    }

    /**
     * 设置内容文本
     */
    public EditGoodsNumDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Grey at 1 or below, black above 1. For example, 2 becomes black and 0 stays grey.
     */
    public final void updateSubtractIcon(){
        if(getNumber() <= 1){
            subtractIcon.setImageResource(R.mipmap.icon_subtraction_edit_gray);
        }else{
            subtractIcon.setImageResource(R.mipmap.icon_subtraction_edit_black);
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        /**
         * sale is the value returned by getNumber().
         */
        void onConfirm(int sale);
    }

}
