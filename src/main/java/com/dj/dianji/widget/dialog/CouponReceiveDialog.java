/*
 * Asks the user to confirm receiving a coupon. It shows either the wechatSelectIcon marker or an
 * authorization row, depending on wechatSelected. The title, subtitle and flag are copied into the
 * views once by updateViews in onCreate. Confirm, cancel and authorization-row clicks each go to
 * their listener when one is set, and the authorization click passes AUTHORIZE_USER.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;

import app.util.ResourceUtils;

import java.util.Objects;

/**
 * 优惠券领取对话框
 */
public class CouponReceiveDialog extends AppCompatDialog {

    public TextView titleView;
    public TextView subtitleView;
    public ImageView wechatSelectIcon;
    public LinearLayout authorizationLayout;
    public Button cancelButton;
    public Button confirmButton;

    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    //授权用户
    private static final int AUTHORIZE_USER = 1;

    public String title;
    public String subtitle;
    /**
     * Defaults to false, which shows the authorization row.
     */
    public boolean wechatSelected;
    public AuthorizeListener authorizeListener;

    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_reduce);
        ImageView wechatIcon = findViewById(R.id.iv_wechat_icon);
        wechatSelectIcon = findViewById(R.id.iv_wechat_select);
        authorizationLayout = findViewById(R.id.ll_authorization);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * Exactly one of the icon and the row is visible afterwards. It dereferences the views, so it
     * only works after onCreate. Calling it again after setWechatSelected refreshes the shown
     * state.
     */
    public void updateViews() {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        if(wechatSelected){
            wechatSelectIcon.setVisibility(View.VISIBLE);
            authorizationLayout.setVisibility(View.GONE);
        }else{
            wechatSelectIcon.setVisibility(View.GONE);
            authorizationLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void bindListeners() {
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        // A view set to GONE receives no touches, so this handler can only fire while
        // wechatSelected is false.
        authorizationLayout.setOnClickListener(view -> onAuthorizeClick(view));
    }

    public CouponReceiveDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_receive);
        Window window = getWindow();
        int screenWidth = ResourceUtils.getScreenWidth();
        // The window is 80% of the screen width with a transparent background, like the other
        // centred dialogs here.
        window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        updateViews();
        bindListeners();
    }

    /**
     * 确定按钮点击事件
     */
    private void onConfirmClick(View view) {
        // Each handler is a no-op when its listener is null, and none of them dismisses the
        // dialog.
        if (Objects.nonNull(confirmListener)) {
            confirmListener.onConfirm();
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
     * 授权用户
     */
    private void onAuthorizeClick(View view) {
        if (Objects.nonNull(authorizeListener)) {
            authorizeListener.onAuthorize(AUTHORIZE_USER);
        }
    }

    /**
     * Only stores the flag. The views change when updateViews runs.
     */
    public void setWechatSelected(boolean wechatSelected) {
        this.wechatSelected = wechatSelected;
    }

    /**
     * Returns this for chaining before show().
     */
    public CouponReceiveDialog setTitleText(String titleText) {
        this.title = titleText;
        return this;
    }

    public CouponReceiveDialog setSubtitleText(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setAuthorizeListener(AuthorizeListener listener) {
        this.authorizeListener = listener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface AuthorizeListener {
        /**
         * type is AUTHORIZE_USER, which is 1.
         */
        void onAuthorize(int type);
    }

}
