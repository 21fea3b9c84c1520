/*
 * Builds a vertical tab from an icon ImageView above a TextView, reading icons, label, colours and
 * icon size from the BottomBarItem styled attributes. setStatus is the only switch between the
 * normal and selected looks. The constructor calls setStatus(false), so every item starts
 * unselected, and a parent bar calls it again whenever the current tab changes.
 */
package com.dj.dianji.navigationbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.dianji.R;

/**
 * 底部导航栏的一个标签：图标在上、文字在下，选中时换成选中图标和选中文字颜色。
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;
    private Drawable iconNormal;
    private Drawable iconSelected;
    private int textColorNormal;
    private int textColorSelected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Attributes not set in XML fall back to 0xff999999 for normal text and 0xff333333 for
        // selected text. The icon edge falls back to 24dp in pixels, for example 72px at density
        // 3.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormal = ta.getDrawable(R.styleable.BottomBarItem_bbi_iconNormal);
        iconSelected = ta.getDrawable(R.styleable.BottomBarItem_bbi_iconSelected);
        String text = ta.getString(R.styleable.BottomBarItem_bbi_text);
        textColorNormal = ta.getColor(R.styleable.BottomBarItem_bbi_textColorNormal, 0xff999999);
        textColorSelected = ta.getColor(R.styleable.BottomBarItem_bbi_textColorSelected, 0xff333333);
        int iconSize = ta.getDimensionPixelSize(R.styleable.BottomBarItem_bbi_iconSize,
                (int) (24 * getResources().getDisplayMetrics().density));
        // Recycled only after every value is read; the TypedArray must not be touched afterwards.
        ta.recycle();

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(11);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setStatus(false);
    }

    /**
     * 按选中状态切换图标和文字颜色
     */
    public void setStatus(boolean isSelected) {
        // With no selected icon the normal icon stays on show, so a selected tab then differs only
        // in text colour.
        iconView.setImageDrawable(isSelected && iconSelected != null ? iconSelected : iconNormal);
        textView.setTextColor(isSelected ? textColorSelected : textColorNormal);
        // Also sets the View's selected flag, which a ViewGroup passes down to its children, so
        // selector drawables follow the same state.
        setSelected(isSelected);
    }

    public TextView getTextView() {
        return textView;
    }
}
