/*
 * Placeholder shown when a screen has no content: an image, a description and an optional action
 * button, inflated from a layout into this LinearLayout. Construction inflates the child layout,
 * binds the four child views, reads the EmptyWidget XML attributes into the public fields and
 * pushes them to the children through applyAttributes. setImageAndText, setEmptyData and
 * setActionClick later change the children directly. Changing a field has no visible effect until
 * applyAttributes runs again.
 */
package com.dj.dianji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.dianji.R;

/**
 * 空页面，提示。
 */
public class EmptyWidget extends LinearLayout {
    public LinearLayout llEmpty;
    public ImageView image;
    public TextView desc;
    public Button actionButton;

    /**
     * Defaults to false, so the button stays hidden unless the XML attribute turns it on.
     */
    public boolean actionVisible = false;
    public int imageRes;

    public void setEmptyData(String value){
        desc.setText(value);
    }

    public String descText;
    public int descColor;

    public String actionText;
    public int actionBackgroundRes;
    public int actionTextColor;

    public EmptyWidget(Context context) {
        this(context, null);
    }

    public EmptyWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化属性值
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Must run before applyAttributes or any setter, since those all dereference these child
     * fields.
     */
    private void initView(View view) {
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        image = (ImageView) view.findViewById(R.id.iv_img);
        desc = (TextView) view.findViewById(R.id.tv_des);
        actionButton = (Button) view.findViewById(R.id.btn_action);
    }

    /**
     * A zero or empty value means "not set" and keeps the inflated layout's own value. Button
     * visibility is the only thing this method always writes.
     */
    public final void applyAttributes() {
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }

        if (!TextUtils.isEmpty(descText)) {
            desc.setText(descText);
        }

        if (descColor != 0) {
            desc.setTextColor(descColor);
        }

        if (actionBackgroundRes != 0) {
            actionButton.setBackgroundResource(actionBackgroundRes);
        }
        if (!TextUtils.isEmpty(actionText)) {
            actionButton.setText(actionText);
        }

        if (actionTextColor != 0) {
            actionButton.setTextColor(actionTextColor);
        }

        if (actionVisible) {
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
        }
    }

    /**
     * 用户设置的自定义属性优先级高
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // one child of this widget.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_widget, this, false);
        addView(view);
        initView(view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyWidget,
                defStyleAttr, 0);
        // Each attribute is read by its index in the EmptyWidget styleable. When an attribute is
        // absent, the boolean, resource and colour getters fall back to the field's current value
        // (false or 0). getString returns null instead, which applyAttributes treats as unset.
        actionVisible = a.getBoolean(
                5, actionVisible);
        imageRes = a.getResourceId(6,
                imageRes);
        descText = a.getString(3);
        descColor = a.getColor(4,
                descColor);
        actionText = a.getString(1);
        actionBackgroundRes = a.getResourceId(0,
                actionBackgroundRes);
        actionTextColor = a.getColor(2,
                actionTextColor);
        applyAttributes();
        // Recycled only after applyAttributes, once every value has been copied into fields,
        // because a TypedArray cannot be read after recycle.
        a.recycle();
    }

    /**
     * 设置图像和文字
     */
    public void setImageAndText(int res, String text) {
        image.setImageResource(res);
        desc.setText(text);
    }

    public LinearLayout getLlEmpty() {
        return llEmpty;
    }

    public void setActionClick(View.OnClickListener listener){
        actionButton.setOnClickListener(listener);
    }
}
