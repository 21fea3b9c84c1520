/*
 * Builds a general-purpose message dialog with an optional title, an optional icon with a caption,
 * body text and one or two buttons, each wired to an optional listener. The constructor fills
 * defaults: an 81×74 dp icon, a 15 sp caption in the theme title color, and left-aligned content.
 * The chained setters override these defaults, and onCreate copies everything into the views once
 * through findViews, bindData and bindListeners. Setters called after the first show() only change
 * fields; the views pick them up only if bindData runs again.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

public class UniversalDialog extends AppCompatDialog {

    public TextView titleView;
    public ImageView iconView;//图标
    public TextView imageDescView;
    public TextView contentView;

    public Button primaryButton;
    public Button secondaryButton;

    public OnPrimaryClickListener primaryListener;
    public OnSecondaryClickListener secondaryListener;

    public String title;
    public String primaryText;
    public String secondaryText;
    public String content;
    public boolean showSecondary;
    public int contentGravity;
    /**
     * -1 means no icon, and bindData hides the icon view for it; any other id set through
     * setIconRes is shown.
     */
    public int iconRes=-1;//图片
    public int iconWidth;
    public int iconHeight;
    public String imageDesc;
    public int imageDescColor;
    public int imageDescSize;

    public UniversalDialog(Context context) {
        super(context);

        // dpToPx needs the context, so these pixel sizes are worked out here for each dialog
        // rather than held as constants.
        iconWidth = ResourceUtils.dpToPx(getContext(), 81);
        iconHeight = ResourceUtils.dpToPx(getContext(), 74);

        imageDescColor = ResourceUtils.getColor2(R.color.theme_color_main_title_color);
        imageDescSize = 15;

        // Gravity.LEFT is the default alignment; setContentGravity accepts any Gravity flags, such
        // as Gravity.CENTER.
        contentGravity= Gravity.LEFT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_universal);
        Window window = getWindow();
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        findViews();
        bindData();
        bindListeners();
    }

    public final void findViews() {
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_tip);
        imageDescView = findViewById(R.id.tv_img_des);
        contentView = findViewById(R.id.tv_content);

        primaryButton = findViewById(R.id.btn_confirm);
        secondaryButton = findViewById(R.id.btn_cancel);
    }

    public final void bindListeners() {

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset listener makes its button do nothing, and neither click handler closes
                // the dialog.
                if(primaryListener!=null){
                primaryListener.onClick3();
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondaryListener!=null){
                    secondaryListener.onClick2();
                }
            }
        });

    }

    public void bindData() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        contentView.setText(content);
        // The content text is set even when null, which shows empty text, unlike the title, which
        // hides itself.
        contentView.setGravity(contentGravity);

        if (!TextUtils.isEmpty(primaryText)) {
            primaryButton.setText(primaryText);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setText(secondaryText);
        }

        // showSecondary defaults to false, which gives a single-button dialog unless
        // setShowSecondary(true) is called.
        if (showSecondary) {
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }

        // The check compares against -1 only, so any other value, including 0, is passed to
        // setImageResource and makes the icon visible.
        if(iconRes!=-1){
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }else {
            iconView.setVisibility(View.GONE);
        }

        // The size is applied even when the icon is hidden; the cast requires the icon's parent in
        // dialog_universal to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.width = iconWidth;
        params.height = iconHeight;
        iconView.setLayoutParams(params);

        // 图下描述
        if(!TextUtils.isEmpty(imageDesc)){
            imageDescView.setText(imageDesc);
            imageDescView.setVisibility(View.VISIBLE);
        }else {
            imageDescView.setVisibility(View.GONE);
        }
        imageDescView.setTextColor(imageDescColor);
        // imageDescSize is read as sp, so the default 15 means 15 sp, scaled by the user's font
        // setting.
        imageDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP,imageDescSize);
    }

    public UniversalDialog setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
        return this;
    }

    public UniversalDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public UniversalDialog setContent(String content) {
        this.content = content;
        return this;
    }
    public UniversalDialog setContentGravity(int contentGravity){
        this.contentGravity=contentGravity;
        return this;
    }

    public UniversalDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public UniversalDialog setPrimaryText(String primaryText){
        this.primaryText=primaryText;
        return this;
    }
    public UniversalDialog setSecondaryText(String secondaryText){
        this.secondaryText=secondaryText;
        return this;
    }
    public UniversalDialog setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
        return this;
    }

    public UniversalDialog setImageDescColor(int imageDescColor) {
        this.imageDescColor = imageDescColor;
        return this;
    }

    public void setPrimaryListener(OnPrimaryClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public void setSecondaryListener(OnSecondaryClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public interface OnPrimaryClickListener {
        void onClick3();
    }

    public interface OnSecondaryClickListener {
        void onClick2();
    }

}
