/*
 * Lets the user pick up to three CommonDictBean options laid out in rows of three, then reports
 * the picks through a listener. Callers set the title, options, secondary-button flag and
 * listeners before show(). onCreate finds the views; bindData then applies the texts and builds
 * the rows through renderOptions, and the buttons are wired last. Each option tile toggles its
 * bean in selectedBeans and restyles itself. The primary button hands selectedBeans to
 * OnSelectedListener.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;
import com.dj.dianji.bean.CommonDictBean;

import app.core.common.util.ToastUtils;
import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalChooseDialog extends AppCompatDialog {

    public TextView titleView;
    public LinearLayout container;

    public Button primaryButton;
    public Button secondaryButton;

    public UniversalChooseDialog.OnSelectedListener selectedListener;
    public UniversalChooseDialog.OnSecondaryClickListener secondaryListener;

    public String title;
    public String primaryText;
    public String secondaryText;
    public boolean showSecondary;
    public List<CommonDictBean> options;
    /**
     * Starts empty and is changed in place by toggleSelection; this class never clears it, so it
     * keeps earlier picks for the life of the dialog.
     */
    public List<CommonDictBean> selectedBeans = new ArrayList<>();

    public UniversalChooseDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_universal_choose);
        Window window = getWindow();
        window.setLayout((int) (ResourceUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        findViews();
        bindData();
        bindListeners();
    }

    public final void findViews() {
        titleView = findViewById(R.id.tv_title);
        container = findViewById(R.id.ll_container);

        primaryButton = findViewById(R.id.btn_confirm);
        secondaryButton = findViewById(R.id.btn_cancel);
    }

    public final void bindListeners() {

        primaryButton.setOnClickListener(v -> onPrimaryClick(v));

        secondaryButton.setOnClickListener(v -> onSecondaryClick(v));

    }

    public void bindData() {
        // An empty or null title hides the title view rather than leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Empty texts keep whatever labels the layout gives the buttons.
        if (!TextUtils.isEmpty(primaryText)) {
            primaryButton.setText(primaryText);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setText(secondaryText);
        }

        // showSecondary defaults to false, so the secondary button stays hidden unless
        // setShowSecondary(true) was called before show().
        if (showSecondary) {
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }

        //用splitList对源数组进行拆分
        renderOptions();
    }

    private void onPrimaryClick(View v) {
        if (null != selectedListener) {
            // The listener receives the dialog's own list, not a copy, so it also reflects later
            // toggles; with nothing picked it gets an empty list.
            selectedListener.onSelected(selectedBeans);
        }
    }

    private void onSecondaryClick(View v) {
        if (null != secondaryListener) {
            secondaryListener.onClick();
        }
    }

    /**
     * Membership uses contains and remove, so it follows CommonDictBean's equals; beans that are
     * equal under it count as one pick.
     */
    private void toggleSelection(CommonDictBean bean, TextView tagView, View item) {
        if (selectedBeans.contains(bean)) {
            selectedBeans.remove(bean);

            tagView.setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color));
            tagView.setBackground(ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow));
        } else {
            // With three beans already chosen, a fourth tap only shows a toast and leaves both the
            // list and the tile style unchanged; deselecting one frees a slot.
            if (selectedBeans.size() >= 3) {
                ToastUtils.show(getContext(), "至多选择三个举报理由");
            } else {
                selectedBeans.add(bean);

                tagView.setTextColor(ResourceUtils.getColor2(R.color.orange));
                tagView.setBackground(ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow));
            }
        }
    }
    public UniversalChooseDialog setShowSecondary(boolean showSecondary){
        this.showSecondary = showSecondary;
        return this;
    }

    public UniversalChooseDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setSecondaryListener(OnSecondaryClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * 转横排
     */
    public void setOptions(List<CommonDictBean> componentType) {
        this.options = componentType;
    }

    public final void renderOptions() {

        // With no options set, nothing is rebuilt and the container keeps whatever the layout
        // declares.
        if (null == options) return;

        // Clearing first avoids duplicate rows if renderOptions runs more than once.
        container.removeAllViews();//清除所有子项

        // row_num is both the chunk size here and the divisor that splits each row's width below;
        // for example, 7 options give rows of 3, 3 and 1.
        int row_num = 3;

        List<List<CommonDictBean>> lists = ListUtils.splitList(options, row_num);//每排3个

        for (int i = 0; i < lists.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());//每个LinearLayout放3个
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);//横向排列
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置宽

            // Tile widths can only be computed once the row has been measured, so each row
            // registers a global layout listener and removes it on the first callback, which makes
            // it run once.
            linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    for (int j = 0; j < linearLayout.getChildCount(); j++) {//linearLayout下的子项
                        // The cast requires the root view of item_dialog_universal_choose to be a
                        // LinearLayout.
                        LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(j);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
                        // Every tile gets a third of the row width by integer division (1000 px
                        // gives 333 px); a short last row keeps the same tile width instead of
                        // stretching, so the columns line up.
                        layoutParams.width = linearLayout.getWidth() / 3;//子项均分
                        linearLayout2.setLayoutParams(layoutParams);
                    }
                }
            });

            for (int x = 0; x < lists.get(i).size(); x++) {
                // The item is inflated without a parent, so its XML layout params are dropped;
                // that is why wrap-content params with 5 dp top and bottom margins are set next.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_universal_choose, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ResourceUtils.dpToPx(getContext(), 5);
                layoutParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 5);
                item.setLayoutParams(layoutParams);

                TextView tagView = item.findViewById(R.id.tv_tag);
                tagView.setText(lists.get(i).get(x).getValue());

                // The bean and tagView are captured per tile, so each click toggles its own
                // option.
                CommonDictBean bean = lists.get(i).get(x);
                item.setOnClickListener(v -> toggleSelection(bean, tagView, v));

                linearLayout.addView(item);
            }

            container.addView(linearLayout);
        }
    }

    public interface OnSelectedListener {
        void onSelected(List<CommonDictBean> selected);
    }

    public interface OnSecondaryClickListener {
        void onClick();
    }
}
