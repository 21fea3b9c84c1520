/*
 * Turns each 《…》 pair in the view's current text into an orange, non-underlined clickable span and
 * reports which pair was tapped by its zero-based order. Text must be set before
 * setOnClickCallBack, because the spans are built from the text shown at that moment and the
 * result replaces it.
 */
package com.dj.dianji.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dj.dianji.R;

import app.util.ResourceUtils;

/**
 * 协议文字：文字中每段《…》是一个链接，点击时按出现顺序回调序号（0、1…）。
 */
public class ProtocolTextView extends AppCompatTextView {

    public ProtocolTextView(Context context) {
        this(context, null);
    }

    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        int index = 0;
        // For "Read 《A》 and 《B》" the loop spans 《A》 as index 0 and 《B》 as index 1. A 《 with no
        // later 》 ends the scan.
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            final int linkIndex = index++;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    callBack.onClick(linkIndex);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ResourceUtils.getColor2(R.color.orange));
                    ds.setUnderlineText(false);
                }
            }, start, end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('《', end);
        }
        setText(spannable);
        // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight hides
        // the pressed-link background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public interface OnClickCallBack {
        void onClick(int index);
    }
}
