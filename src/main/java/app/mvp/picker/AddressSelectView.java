/*
 * A selection moves through three levels. Row taps reach onAreaClick, which updates the selected
 * province, city and district and calls showLevel. showLevel drops back to the nearest level whose
 * parent has children, refills the shared row list, scrolls to the current selection and redraws
 * the tabs. Presets from setSelected, setCodes or setInitialArea and children from updateArea keep
 * a city and district key pending, and resolvePending applies them once the province's children
 * are present. Results reach the outside only through the three notify helpers, and each helper
 * calls every listener that is set among its duplicate interface types.
 */
package app.mvp.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.R;
import com.dj.dianji.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district single select shown in a bottom dialog. The three tabs show the
 * chosen levels and switch the list back to them. A province without loaded cities is asked for
 * through the code listeners; the screen hands the loaded province back through updateArea.
 * Selection is kept in this view only, the AreaBean flags are left alone because callers save
 * the area tree.
 */
public class AddressSelectView implements View.OnClickListener {

    /**
     * The level numbers are ordered, so refreshTabs can compare them with >=; the level field
     * always holds one of these three.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_DISTRICT = 2;

    /**
     * Tab text for a level with nothing selected.
     */
    private static final String TAB_HINT = "请选择";

    private final Context context;
    /**
     * A copy of the caller's list holding the same beans, so children merged by the screen are
     * seen here too.
     */
    private final List<AreaBean> provinces = new ArrayList<>();
    /**
     * Rows of the level on screen. showLevel refills this list and the adapter reads it, so it
     * must not change without a notify.
     */
    private final List<AreaBean> shownAreas = new ArrayList<>();

    private View rootView;
    private TextView provinceTab;
    private TextView cityTab;
    private TextView districtTab;
    private RecyclerView areaList;
    private AreaAdapter adapter;

    /**
     * showLevel sets CITY only when selectedProvince has children and DISTRICT only when
     * selectedCity has children, so code that reads the current level's children never meets a
     * null list.
     */
    private int level = LEVEL_PROVINCE;
    private AreaBean selectedProvince;
    private AreaBean selectedCity;
    private AreaBean selectedDistrict;

    /**
     * 预设的市、区（编码或名称），等该省的下级加载后再选中
     */
    private String pendingCity;
    private String pendingDistrict;
    /**
     * true when pendingCity and pendingDistrict hold codes, false when they hold names; set by
     * preset.
     */
    private boolean pendingByCode;

    /**
     * Each kind of callback has several interface types. The notify helpers call every one of them
     * that is set, so a caller that registers two of the same kind gets two callbacks.
     */
    private OnCodeSelectListener onCodeSelectListener;
    private CodeListener codeListener;
    private OnCodeSelectedListener onCodeSelectedListener;
    private OnCloseListener onCloseListener;
    private DismissListener dismissListener;
    private OnDismissListener onDismissListener;
    private OnAreaSelectedListener onAreaSelectedListener;
    private AreaSelectedListener areaSelectedListener;

    /**
     * The province list is copied before initViews. showLevel has to run after initViews because
     * it uses the adapter and the tabs. A null list gives an empty province level.
     */
    public AddressSelectView(Context context, List<AreaBean> provinces) {
        this.context = context;
        if (provinces != null) {
            this.provinces.addAll(provinces);
        }
        initViews();
        showLevel(LEVEL_PROVINCE);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_address_single_select, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 占屏幕高度的60%
        layoutParams.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6);
        // The view is inflated without a parent, so its size is set here by hand. For example, a
        // 2340 px tall display gives a 1404 px view, and the int cast drops any fraction.
        rootView.setLayoutParams(layoutParams);

        ImageView closeIcon = rootView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        provinceTab = rootView.findViewById(R.id.tv_province);
        provinceTab.setOnClickListener(this);
        cityTab = rootView.findViewById(R.id.tv_city);
        cityTab.setOnClickListener(this);
        districtTab = rootView.findViewById(R.id.tv_district);
        districtTab.setOnClickListener(this);

        areaList = rootView.findViewById(R.id.recyclerView_area);
        areaList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AreaAdapter();
        areaList.setAdapter(adapter);
    }

    /**
     * Returns the view built once in the constructor, to be placed in the dialog.
     */
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The close icon only notifies the close listeners. A tab tap asks for its level, and
        // showLevel may drop back. For example, the district tab with no city chosen shows the
        // city list, or the province list if the province has no children.
        int id = v.getId();
        if (id == R.id.iv_close) {
            notifyClose();
        } else if (id == R.id.tv_province) {
            showLevel(LEVEL_PROVINCE);
        } else if (id == R.id.tv_city) {
            showLevel(LEVEL_CITY);
        } else if (id == R.id.tv_district) {
            showLevel(LEVEL_DISTRICT);
        }
    }

    /**
     * 列表点击：省 -> 市 -> 区
     */
    private void onAreaClick(AreaBean area) {
        if (level == LEVEL_PROVINCE) {
            // Tapping the selected province again keeps its city and district. A different
            // province clears them and any pending preset, because those belong to the old
            // province.
            if (!area.equals(selectedProvince)) {
                selectedProvince = area;
                selectedCity = null;
                selectedDistrict = null;
                pendingCity = null;
                pendingDistrict = null;
            }
            if (hasChildren(area)) {
                // A pending preset is applied first. The list then goes straight to districts when
                // the chosen city already has them.
                resolvePending();
                showLevel(selectedCity != null && hasChildren(selectedCity) ? LEVEL_DISTRICT : LEVEL_CITY);
            } else {
                // 市区未加载，交给页面去请求，结果经updateArea回来
                showLevel(LEVEL_PROVINCE);
                // showLevel runs before the code goes out, so the tapped province is highlighted
                // and named on its tab. The list moves on only after updateArea brings this
                // province's children.
                notifyCode(area.getCode());
            }
        } else if (level == LEVEL_CITY) {
            // Same rule as one level up: only a different city clears the district and the pending
            // district.
            if (!area.equals(selectedCity)) {
                selectedCity = area;
                selectedDistrict = null;
                pendingDistrict = null;
            }
            if (hasChildren(area)) {
                showLevel(LEVEL_DISTRICT);
            } else {
                // 没有区县的市按district为空上报，由页面决定是否接受
                showLevel(LEVEL_CITY);
                // Unlike a district tap, this report does not close the view.
                notifyAreaSelected(selectedProvince, selectedCity, null);
            }
        } else {
            // A district tap always reports all three levels and then closes, even if the same
            // district was already selected.
            selectedDistrict = area;
            showLevel(LEVEL_DISTRICT);
            notifyAreaSelected(selectedProvince, selectedCity, selectedDistrict);
            notifyClose();
        }
    }

    /**
     * 页面加载到的省（含市和区）
     */
    public void updateArea(AreaBean area) {
        // Matching is by code, so an area without a code is ignored.
        if (area == null || area.getCode() == null) {
            return;
        }
        // Children go to the first province with the same code. The loaded bean itself is not
        // added, and an unknown code stores nothing.
        for (AreaBean province : provinces) {
            if (area.getCode().equals(province.getCode())) {
                province.setChildren(area.getChildren());
                break;
            }
        }
        // A reply for a province other than the selected one, for example after the user tapped
        // another, is stored but does not move the list.
        if (selectedProvince == null || !area.getCode().equals(selectedProvince.getCode())) {
            return;
        }
        // A reply with no children leaves the list where it is.
        if (hasChildren(selectedProvince)) {
            resolvePending();
            showLevel(selectedCity != null && hasChildren(selectedCity) ? LEVEL_DISTRICT : LEVEL_CITY);
        }
    }

    /**
     * Same as updateArea.
     */
    public void selectArea(AreaBean area) {
        updateArea(area);
    }

    /**
     * Same as updateArea.
     */
    public void setSelectedArea(AreaBean area) {
        updateArea(area);
    }

    /**
     * 按名称回显
     */
    public void setSelected(String province, String city, String district) {
        preset(province, city, district, false);
    }

    /**
     * 按编码回显
     */
    public void setCodes(String provinceCode, String cityCode, String districtCode) {
        preset(provinceCode, cityCode, districtCode, true);
    }

    public void setInitialArea(String provinceCode, String cityCode, String districtCode) {
        preset(provinceCode, cityCode, districtCode, true);
    }

    /**
     * Shared by the name and code presets. When the province is not found, the city and district
     * keys are dropped so they cannot match under another province later.
     */
    private void preset(String province, String city, String district, boolean byCode) {
        selectedProvince = find(provinces, province, byCode);
        selectedCity = null;
        selectedDistrict = null;
        pendingByCode = byCode;
        pendingCity = selectedProvince == null ? null : city;
        pendingDistrict = selectedProvince == null ? null : district;
        // Without loaded children the city and district stay pending, with the province
        // highlighted, until updateArea brings the children or the user taps that same province.
        // For example, with everything loaded and a city that has districts, the district list
        // opens.
        if (selectedProvince != null && hasChildren(selectedProvince)) {
            resolvePending();
            showLevel(selectedCity != null && hasChildren(selectedCity) ? LEVEL_DISTRICT : LEVEL_CITY);
        } else {
            showLevel(LEVEL_PROVINCE);
        }
    }

    /**
     * 省的下级已有时，选中预设的市和区
     */
    private void resolvePending() {
        // A pending key is used once and is cleared even when nothing matches, so a wrong key is
        // not tried again. The district waits until its city is selected and has children.
        if (pendingCity != null && selectedCity == null) {
            selectedCity = find(selectedProvince.getChildren(), pendingCity, pendingByCode);
            pendingCity = null;
        }
        if (pendingDistrict != null && selectedCity != null && selectedDistrict == null
                && hasChildren(selectedCity)) {
            selectedDistrict = find(selectedCity.getChildren(), pendingDistrict, pendingByCode);
            pendingDistrict = null;
        }
    }

    /**
     * Returns the first entry whose code or name equals the key and skips null entries. Returns
     * null when the list is null or the key is empty.
     */
    private static AreaBean find(List<AreaBean> areas, String key, boolean byCode) {
        if (areas == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (AreaBean area : areas) {
            if (area != null && key.equals(byCode ? area.getCode() : area.getName())) {
                return area;
            }
        }
        return null;
    }

    /**
     * A null list and an empty list both count as no lower level.
     */
    private static boolean hasChildren(AreaBean area) {
        return area != null && area.getChildren() != null && !area.getChildren().isEmpty();
    }

    /**
     * 切换列表到某一级并刷新标签
     */
    private void showLevel(int target) {
        // 上一级未选时退回到能显示的一级
        if (target == LEVEL_DISTRICT && !hasChildren(selectedCity)) {
            target = LEVEL_CITY;
        }
        // The two checks run in this order, so a drop can go down twice. A DISTRICT request with
        // no children under the province ends at PROVINCE.
        if (target == LEVEL_CITY && !hasChildren(selectedProvince)) {
            target = LEVEL_PROVINCE;
        }
        level = target;
        shownAreas.clear();
        AreaBean selected;
        if (level == LEVEL_PROVINCE) {
            shownAreas.addAll(provinces);
            selected = selectedProvince;
        } else if (level == LEVEL_CITY) {
            // The checks above ensure selectedProvince has children here, and selectedCity has
            // children in the branch below.
            shownAreas.addAll(selectedProvince.getChildren());
            selected = selectedCity;
        } else {
            shownAreas.addAll(selectedCity.getChildren());
            selected = selectedDistrict;
        }
        // The adapter is told first, so the scroll position below refers to the new rows.
        adapter.notifyDataSetChanged();
        // indexOf uses AreaBean.equals. A selection that is missing from this level, or no
        // selection at all, scrolls to row 0.
        int position = selected == null ? -1 : shownAreas.indexOf(selected);
        areaList.scrollToPosition(Math.max(position, 0));
        refreshTabs();
    }

    private void refreshTabs() {
        provinceTab.setText(selectedProvince == null ? TAB_HINT : selectedProvince.getName());
        cityTab.setText(selectedCity == null ? TAB_HINT : selectedCity.getName());
        districtTab.setText(selectedDistrict == null ? TAB_HINT : selectedDistrict.getName());
        // The city tab shows only when the province has children and the list is at city level or
        // deeper, or a city is already picked. For example, back on the province list with no
        // city, it is hidden. The district tab follows the same rule.
        cityTab.setVisibility(hasChildren(selectedProvince) && (level >= LEVEL_CITY || selectedCity != null)
                ? View.VISIBLE : View.GONE);
        districtTab.setVisibility(hasChildren(selectedCity) && (level == LEVEL_DISTRICT || selectedDistrict != null)
                ? View.VISIBLE : View.GONE);
        // The tab of the current level is drawn orange and the others in the main text colour.
        int normal = ContextCompat.getColor(context, R.color.theme_color_main_text_color);
        int current = ContextCompat.getColor(context, R.color.orange);
        provinceTab.setTextColor(level == LEVEL_PROVINCE ? current : normal);
        cityTab.setTextColor(level == LEVEL_CITY ? current : normal);
        districtTab.setTextColor(level == LEVEL_DISTRICT ? current : normal);
    }

    /**
     * The selection at the current level, which the adapter uses to colour rows.
     */
    private AreaBean currentSelected() {
        if (level == LEVEL_PROVINCE) {
            return selectedProvince;
        } else if (level == LEVEL_CITY) {
            return selectedCity;
        }
        return selectedDistrict;
    }

    /**
     * Every code listener that is set gets the province code. With none set nothing is requested,
     * and the list stays on provinces.
     */
    private void notifyCode(String code) {
        if (onCodeSelectListener != null) {
            onCodeSelectListener.onCodeSelected(code);
        }
        if (codeListener != null) {
            codeListener.onCodeSelected(code);
        }
        if (onCodeSelectedListener != null) {
            onCodeSelectedListener.onCodeSelected(code);
        }
    }

    /**
     * district is null when the chosen city has no lower level.
     */
    private void notifyAreaSelected(AreaBean province, AreaBean city, AreaBean district) {
        if (onAreaSelectedListener != null) {
            onAreaSelectedListener.onAreaSelected(province, city, district);
        }
        if (areaSelectedListener != null) {
            areaSelectedListener.onAreaSelected(province, city, district);
        }
    }

    /**
     * Called for the close icon and after a district pick. This class does not dismiss any dialog
     * itself, it only tells the listeners.
     */
    private void notifyClose() {
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public void setOnCodeSelectListener(OnCodeSelectListener listener) {
        this.onCodeSelectListener = listener;
    }

    public void setCodeCallback(CodeListener listener) {
        this.codeListener = listener;
    }

    public void setOnCodeSelectedListener(OnCodeSelectedListener listener) {
        this.onCodeSelectedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.onAreaSelectedListener = listener;
    }

    public void setAreaSelectedListener(AreaSelectedListener listener) {
        this.areaSelectedListener = listener;
    }

    /**
     * 选中的省需要加载下级时回调省编码
     */
    public interface OnCodeSelectListener {
        void onCodeSelected(String code);
    }

    public interface CodeListener {
        void onCodeSelected(String code);
    }

    public interface OnCodeSelectedListener {
        void onCodeSelected(String code);
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * district为空表示所选的市没有区县
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(AreaBean province, AreaBean city, AreaBean district);
    }

    public interface AreaSelectedListener {
        void onAreaSelected(AreaBean province, AreaBean city, AreaBean district);
    }

    /**
     * 当前一级的列表，行视图在代码中创建，选中项用主题橙色
     */
    private class AreaAdapter extends RecyclerView.Adapter<AreaHolder> {

        @NonNull
        @Override
        public AreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            float density = parent.getResources().getDisplayMetrics().density;
            // 15 dp and 12 dp are turned into pixels with rounding. At density 3 this gives 45 px
            // and 36 px.
            int horizontal = (int) (15 * density + 0.5f);
            int vertical = (int) (12 * density + 0.5f);
            textView.setPadding(horizontal, vertical, horizontal, vertical);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return new AreaHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull AreaHolder holder, int position) {
            AreaBean area = shownAreas.get(position);
            holder.nameView.setText(area.getName());
            // The colour is worked out on every bind. The notifyDataSetChanged in showLevel
            // rebinds the rows after a selection changes.
            boolean selected = area.equals(currentSelected());
            holder.nameView.setTextColor(ContextCompat.getColor(context,
                    selected ? R.color.orange : R.color.theme_color_main_text_color));
            holder.itemView.setOnClickListener(v -> {
                // The click reads the holder's current position, not the one from binding, so it
                // picks the row from the current list. Clicks while the holder has no position are
                // dropped.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onAreaClick(shownAreas.get(adapterPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownAreas.size();
        }
    }

    private static class AreaHolder extends RecyclerView.ViewHolder {

        /**
         * The whole item view is this TextView.
         */
        final TextView nameView;

        AreaHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
