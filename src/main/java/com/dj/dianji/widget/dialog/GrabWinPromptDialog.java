/*
 * Announces a winner. onCreate sizes and offsets the window, then bindData fills the avatar,
 * nickname, ID and mobile from winner and colours them orange when highlighted. bindData also
 * starts a three-second countdown that labels the skip button and dismisses the dialog when it
 * ends. Tapping skip dismisses it too. dismiss is overridden to cancel the timer first, so every
 * close path stops and clears it.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;
import com.dj.dianji.bean.GrabTreasureWinnerBean;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import app.image.ImageLoader;
import app.util.ResourceUtils;

import java.util.Objects;

/**
 * 中奖提示框
 */
public class GrabWinPromptDialog extends AppCompatDialog {

    public ImageView avatarView;
    public TextView nicknameView;
    public TextView idView;
    public TextView mobileView;
    public Button jumpButton;

    //中奖用户信息
    public GrabTreasureWinnerBean winner;
    //是否高亮显示中奖者信息
    public boolean highlighted;
    //倒计时器
    public CountDownTimer countDownTimer;

    public final void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_id);
        mobileView = findViewById(R.id.tv_mobile);
        jumpButton = findViewById(R.id.btn_jump);
    }

    public void bindData() {
        if (Objects.nonNull(winner)) {
            nicknameView.setText(winner.getNickName());
            idView.setText("ID：" + winner.getUserId());
            mobileView.setText(winner.getMobile());
            // Loaded with an avatar placeholder and cropped to a circle.
            ImageLoader.withCustomContext(getContext()).load(winner.getAvatar()).placeholder(R.mipmap.icon_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
            if (highlighted) {
                nicknameView.setTextColor(ResourceUtils.getColor2(R.color.orange));
                idView.setTextColor(ResourceUtils.getColor2(R.color.orange));
                mobileView.setTextColor(ResourceUtils.getColor2(R.color.orange));
            }
        }
        // Runs for 3000 ms and ticks every 1 ms.
        countDownTimer = new CountDownTimer(3000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 2400 ms left gives 2400/1000+1 = 3, shown as 跳过(3). 1500 ms gives 2,
                // and 300 ms gives 1.
                jumpButton.setText("跳过(" + (millisUntilFinished / 1000 + 1) + ")");
            }

            @Override
            public void onFinish() {
                // Goes through the overridden dismiss, which also clears the timer field.
                dismiss();
            }
        };
        countDownTimer.start();
    }

    public final void bindListeners() {
        jumpButton.setOnClickListener(view -> onJumpClick(view));
    }

    public GrabWinPromptDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grab_win_prompt);
        Window window = getWindow();
        int screenWidth = ResourceUtils.getScreenWidth();
        window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = ResourceUtils.dpToPx(getContext(), -100);
        onWindowAttributesChanged(layoutParams);
        initViews();
        bindData();
        bindListeners();
    }

    /**
     * 跳过
     */
    private void onJumpClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled before closing so no later onTick or onFinish runs against the
        // dismissed dialog.
        cancelCountDown();
        super.dismiss();
    }

    /**
     * 取消倒计时
     */
    public final void cancelCountDown(){
        // The null check makes repeated dismiss calls harmless once the timer has been cleared.
        if(Objects.nonNull(countDownTimer)){
           countDownTimer.cancel();
           countDownTimer = null;
        }
    }

}
