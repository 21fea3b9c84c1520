/*
 * Shows a bottom-anchored picker of three cascading wheels. The province wheel lists the top level
 * of areaList, the city wheel lists the children of the chosen province, and the district wheel
 * lists the children of the chosen city. initViews preselects each wheel by matching provinceName,
 * cityName and districtName against the current list, falling back to index 0. Turning a wheel
 * rebuilds every wheel below it at index 0 and keeps selectedProvince, selectedCity and
 * selectedDistrict in step. The confirm button hands those three beans to selectListener, and each
 * wheel shows its current item at textSizeSelected.
 */
package com.dj.dianji.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dj.dianji.R;
import com.dj.dianji.bean.AreaBean;
import com.dj.dianji.widget.wheel.view.WheelView;

import app.widget.adapter.AbstractWheelAdapter;
import app.widget.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels (province, city, district) over a tree of AreaBean. Callers must fill
 * areaList, the text sizes and both listeners before the dialog is shown, because onCreate reads
 * them at once.
 */
public class AreaSelectDialog extends AppCompatDialog implements View.OnClickListener{

    /**
     * Kept so the wheel adapters can be built here and rebuilt each time a higher wheel changes.
     */
    public Context context;

    //文字大小
    public int textSizeNormal;
    /**
     * Both sizes go to every adapter and to updateTextSize: the current item gets textSizeSelected
     * and every other item gets textSizeNormal.
     */
    public int textSizeSelected;

    //省滚轮
    public WheelView provinceWheel;
    public AreaWheelAdapter provinceAdapter;
    /**
     * Root of the area tree: each province bean's getChildren holds its cities, and each city's
     * getChildren holds its districts.
     */
    public List<AreaBean> areaList;
    /**
     * After loadProvinces this is the same list object as areaList, so indexes into either one
     * agree.
     */
    public ArrayList<AreaBean> provinces;

    //市滚轮
    public WheelView cityWheel;
    public AreaWheelAdapter cityAdapter;
    /**
     * Children of the selected province. The field is replaced, not refilled, on every province
     * change.
     */
    public ArrayList<AreaBean> cities;

    //区滚轮
    public WheelView districtWheel;
    public AreaWheelAdapter districtAdapter;
    /**
     * Children of the selected city. The field is replaced on every province or city change.
     */
    public ArrayList<AreaBean> districts;

    public Button confirmButton;
    public Button cancelButton;

    /**
     * onClick calls these two listeners without a null check.
     */
    public SelectListener selectListener;
    public CancelListener cancelListener;

    //默认选中的省市区名称
    public String provinceName;
    /**
     * provinceName is overwritten with the new province's text in onProvinceChanged. cityName and
     * districtName are only read by initViews.
     */
    public String cityName;
    public String districtName;

    //已选中项
    public AreaBean selectedProvince;
    /**
     * The beans passed to onSelect. They are set in initViews and updated by the change handlers,
     * so they always follow the wheels' current items.
     */
    public AreaBean selectedCity;
    public AreaBean selectedDistrict;

    /**
     * The dialog's theme and the wheels' adapters use the given context.
     */
    protected AreaSelectDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs after this because findViewById can only find views once the content
        // layout is set.
        setContentView(R.layout.dialog_area_select);

        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
        // full-width sheet along the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimationPreview);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    public final void initViews() {
        confirmButton = findViewById(2131296460);
        confirmButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        TextView titleView = findViewById(2131297462);

        provinceWheel = findViewById(R.id.province);
        cityWheel = findViewById(R.id.city);
        districtWheel = findViewById(R.id.district);

        //加载省滚轮数据
        loadProvinces();
        // provinces must be loaded before findProvinceIndex runs, because that method scans the
        // list. The adapter is given the same index the wheel is set to.
        provinceAdapter = new AreaWheelAdapter(context, provinces, findProvinceIndex(provinceName), textSizeSelected, textSizeNormal);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(findProvinceIndex(provinceName));
        // Example: with provinceName null or not in the list, the index is 0, so the first
        // province is selected.
        selectedProvince = provinces.get(findProvinceIndex(provinceName));

        //加载市滚轮数据
        loadCities(findProvinceIndex(provinceName));
        cityAdapter = new AreaWheelAdapter(context, cities, findCityIndex(cityName), textSizeSelected, textSizeNormal);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(findCityIndex(cityName));
        // The chosen province must have at least one city, or get(0) throws
        // IndexOutOfBoundsException.
        selectedCity = cities.get(findCityIndex(cityName));

        //加载区滚轮数据
        loadDistricts(findCityIndex(cityName));
        districtAdapter = new AreaWheelAdapter(context, districts, findDistrictIndex(districtName), textSizeSelected, textSizeNormal);
        districtWheel.setVisibleItems(5);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(findDistrictIndex(districtName));
        selectedDistrict = districts.get(findDistrictIndex(districtName));

        //滚轮事件监听
        provinceWheel.setOnWheelChangedListener((wheel, oldValue, newValue) -> onProvinceChanged(wheel, oldValue, newValue));
        provinceWheel.setOnWheelScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // When scrolling starts, the item current at that moment is re-sized.
                // onScrollingFinished does nothing.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                updateTextSize(currentText, provinceAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
        cityWheel.setOnWheelChangedListener((wheel, oldValue, newValue) -> onCityChanged(wheel, oldValue, newValue));
        cityWheel.setOnWheelScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                updateTextSize(currentText, cityAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        districtWheel.setOnWheelChangedListener((wheel, oldValue, newValue) -> onDistrictChanged(wheel, oldValue, newValue));
        districtWheel.setOnWheelScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                String currentText = (String) districtAdapter.getItemText(wheel.getCurrentItem());
                updateTextSize(currentText, districtAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
    }

    /**
     * Walks the item views the adapter reports and matches them by displayed text, not by index.
     * Every item whose text equals currentText gets the selected size, so two same-named items
     * would both be enlarged. Each item view must be a TextView for the cast to succeed.
     */
    public void updateTextSize(String currentText, AreaWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView itemText = (TextView) arrayList.get(i);
            if (currentText.equals(itemText.getText().toString())) {
                itemText.setTextSize(textSizeSelected);
            } else {
                itemText.setTextSize(textSizeNormal);
            }
        }
    }

    /**
     * 加载全部省
     */
    public final void loadProvinces() {
        // The cast does not copy the list: areaList must already be an ArrayList at runtime.
        provinces = (ArrayList<AreaBean>) areaList;
    }

    /**
     * 加载指定省的市
     */
    public final void loadCities(int provincePosition) {
        // Indexes areaList, which is the same object as provinces. The children list must itself
        // be an ArrayList.
        cities = (ArrayList<AreaBean>) areaList.get(provincePosition).getChildren();
    }

    /**
     * 加载指定市的区
     */
    public final void loadDistricts(int cityPosition) {
        // Reads the current cities list, so it is only valid after loadCities.
        districts = (ArrayList<AreaBean>) cities.get(cityPosition).getChildren();
    }

    /**
     * Linear scan that returns the first exact, case-sensitive name match. A null or empty name,
     * or no match, yields 0. Example: "A" in [B, A, A] gives 1.
     */
    public final int findProvinceIndex(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getName().equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same rule as findProvinceIndex, applied to the current cities list.
     */
    public final int findCityIndex(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getName().equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same rule, applied to the current districts list.
     */
    public final int findDistrictIndex(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).getName().equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void onProvinceChanged(WheelView wheel, int oldValue, int newValue) {
        // Uses wheel.getCurrentItem() rather than newValue for the new position.
        String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
        selectedProvince = provinces.get(wheel.getCurrentItem());
        updateTextSize(currentText, provinceAdapter);
        provinceName = currentText;
        loadCities(wheel.getCurrentItem());
        // A new adapter is built for the new cities list. Its start index 0 matches the
        // setCurrentItem(0) below.
        cityAdapter = new AreaWheelAdapter(context, cities, 0, textSizeSelected, textSizeNormal);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        // The new province must have at least one city.
        selectedCity = cities.get(0);

        // The district wheel always follows the first city of the new province.
        loadDistricts(0);
        districtAdapter = new AreaWheelAdapter(context, districts, 0, textSizeSelected, textSizeNormal);
        districtWheel.setVisibleItems(5);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
        selectedDistrict = districts.get(0);
    }

    /**
     * Leaves the province untouched and rebuilds only the district wheel, reset to index 0.
     */
    private void onCityChanged(WheelView wheel, int oldValue, int newValue) {
        String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
        selectedCity = cities.get(wheel.getCurrentItem());
        updateTextSize(currentText, cityAdapter);
        loadDistricts(wheel.getCurrentItem());
        districtAdapter = new AreaWheelAdapter(context, districts, 0, textSizeSelected, textSizeNormal);
        districtWheel.setVisibleItems(5);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
        selectedDistrict = districts.get(0);
    }

    /**
     * The bottom wheel, so nothing cascades. Only the text size and selectedDistrict change.
     */
    private void onDistrictChanged(WheelView wheel, int oldValue, int newValue) {
        String currentText = (String) districtAdapter.getItemText(wheel.getCurrentItem());
        updateTextSize(currentText, districtAdapter);
        selectedDistrict = districts.get(wheel.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // This branch compares against the same numeric id used to find confirmButton. Clicks from
        // any other view do nothing, and neither branch dismisses the dialog.
        if (clickId == 2131296460) {
            selectListener.onSelect(selectedProvince, selectedCity, selectedDistrict);
        } else if (clickId == R.id.btn_cancel) {
            cancelListener.onCancel();
        }
    }

    /**
     * Inner class: it shows the names of one level of AreaBean in the item_area_select layout.
     */
    public class AreaWheelAdapter extends AbstractWheelAdapter {

        public ArrayList<AreaBean> items;

        public AreaWheelAdapter(Context context, ArrayList<AreaBean> items, int currentIndex, int textSizeSelected, int textSizeNormal) {
            super(context, R.layout.item_area_select, 0, currentIndex, textSizeSelected, textSizeNormal);
            this.items = items;
            // The tempValue view inside each item receives getItemText.
            setTextViewId(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            // String concatenation turns a null name into the text "null" instead of throwing.
            return items.get(index).getName() + "";
        }
    }

    public interface SelectListener{
        /**
         * Receives the three beans selected at the moment confirm is tapped.
         */
        void onSelect(AreaBean province, AreaBean city, AreaBean district);
    }

    public interface CancelListener{
        void onCancel();
    }

}
