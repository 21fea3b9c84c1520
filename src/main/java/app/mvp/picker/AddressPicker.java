/*
 * Builds a three-column province, city and district multi-select panel and turns the ticked
 * districts into a result for a submit listener. The constructor deep-copies the area tree into
 * provinces. cities and districts are then refilled in place with the child lists of the
 * highlighted province and city, so the same node objects sit both in the column lists and in the
 * tree. Row taps move the highlight (checked) or toggle a district's selection, and push the
 * select and allSelect flags up to the city and province; the three header icons bulk-select a
 * level. On submit the whole tree is walked to count the selected districts and join their codes.
 */
package app.mvp.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.dianji.R;
import com.dj.dianji.bean.AreaBean;
import com.dj.dianji.widget.address.AddressMultiSelectAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.ListUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker implements android.view.View.OnClickListener {

    /**
     * Rows shown in the three columns. cities holds the children of provinces[provincePosition]
     * and districts the children of cities[cityPosition], as the same objects, so a flag set
     * through a column list is also seen when the tree is walked from provinces.
     */
    public ArrayList<AreaBean> provinces = new ArrayList<>();
    public ArrayList<AreaBean> cities = new ArrayList<>();
    public ArrayList<AreaBean> districts = new ArrayList<>();
    /**
     * Deep copy of the constructor's input. loadProvinces copies again from it, so edits made
     * through provinces leave this list untouched.
     */
    public List<AreaBean> allAreas = new ArrayList<>();
    /**
     * Selected provinces gathered on submit. It is rebuilt from empty by countSelectedDistricts
     * and collectDistrictCodes and then handed to the submit listener.
     */
    public ArrayList<AreaBean> selectedAreas = new ArrayList<>();

    /**
     * Each adapter is built over one of the three list instances above, so the load methods clear
     * and refill those lists rather than assign new ones, and then notify the adapter.
     */
    public AddressMultiSelectAdapter provinceAdapter;
    public AddressMultiSelectAdapter cityAdapter;
    public AddressMultiSelectAdapter districtAdapter;

    public android.view.View rootView;
    public RecyclerView provinceList;
    public RecyclerView cityList;
    public RecyclerView districtList;
    public android.widget.ImageView provinceIcon;
    public android.widget.ImageView cityIcon;
    public android.widget.ImageView districtIcon;
    public android.widget.TextView cancelButton;
    public android.widget.TextView submitButton;
    public Context context;

    /**
     * State of the three header icons: true when every row of that level's current list is fully
     * selected. Recomputed by updateAllSelectState and flipped by onClick just before a bulk
     * select.
     */
    public boolean provinceAllSelected;
    public boolean cityAllSelected;
    public boolean districtAllSelected;

    /**
     * 默认值是0
     */
    public int provincePosition;
    /**
     * 默认值是0
     */
    public int cityPosition;
    /**
     * 默认值是0
     */
    public int districtPosition;
    //上一次省份
    public int lastProvincePosition;
    //上一次城市
    public int lastCityPosition;
    //上一次区域
    public int lastDistrictPosition;

    /**
     * Optional callbacks; each is checked for null before use, so unset ones are skipped.
     */
    public OnAddressCancelListener cancelListener;
    public OnSubmitListener submitListener;
    public OnLeafSelectedListener leafListener;

    /**
     * Requires areas to be non-empty and its first entry to have at least one child, because the
     * get(0) calls below throw otherwise. leafListener is still null here, so loadCities(0) cannot
     * report a leaf. initViews must run before setupRecyclerViews, which uses the RecyclerView
     * fields it assigns.
     */
    public AddressPicker(Context context, List<AreaBean> areas) {
        this.context = context;
        this.allAreas.clear();
        this.selectedAreas.clear();
        allAreas.addAll(ListUtils.deepCopy(areas));

        loadProvinces();// 初始化省份元素集合
        loadCities(0);
        loadDistricts(0);
        provinces.get(0).setChecked(true);
        cities.get(0).setChecked(true);

        initViews();
        setupRecyclerViews();// 配置创建适配器
    }

    /**
     * 点击事件
     */
    public OnItemClickListener provinceClickListener = (adapter, view, position) -> {
        // The three lambdas forward to the private handlers; setupRecyclerViews registers them on
        // the adapters.
        onProvinceItemClick(adapter, view, position);
    };

    public OnItemClickListener cityClickListener = (adapter, view, position) -> {
        onCityItemClick(adapter, view, position);
    };

    public OnItemClickListener districtClickListener = (adapter, view, position) -> {
        onDistrictItemClick(adapter, view, position);
    };

    /**
     * 省份点击时间处理
     */
    private void onProvinceItemClick(BaseQuickAdapter adapter, View view, int position){
        // 点击省时记录当前position,同时记录省里面的元素集合
        provincePosition = position;
        // 取消上次选择省，当前选择省重复刷新
        ((AreaBean) adapter.getItem(lastProvincePosition)).setChecked(false);
        // Only checked (the highlight) changes here. Select flags are left as they are, so
        // switching province keeps earlier choices.
        adapter.notifyItemChanged(lastProvincePosition);
        ((AreaBean) adapter.getItem(position)).setChecked(true);
        adapter.notifyItemChanged(position);
        // 加载当前省份的城市数据
        lastProvincePosition = position;
        // Loads the new province's cities. If it has no child list, the leaf listener gets its
        // code and cities stays empty.
        loadCities(position);
        lastCityPosition = 0;
        cityPosition = 0;
        // 默认选中第一个城市，并加载其区域数据
        for (int index = 0; index < cities.size(); index++) {
            // Cities keep their checked flag from an earlier visit because they are shared tree
            // nodes. So all but the first are cleared and the first is highlighted.
            if (index == 0) {
                cities.get(index).setChecked(true);
            } else {
                cities.get(index).setChecked(false);
            }
        }
        cityAdapter.notifyDataSetChanged();
        // loadDistricts returns with an empty list when cities is empty, so a childless province
        // leaves the district column blank.
        loadDistricts(0);
        lastDistrictPosition = 0;
        districtPosition = 0;
        districtAdapter.notifyDataSetChanged();
        // Recomputes the icon flags because the city and district lists were just swapped.
        updateAllSelectState();
    }

    /**
     * 区域点击事件处理
     */
    private void onDistrictItemClick(BaseQuickAdapter adapter, View view, int position){
        // 点击区域时记录当前position
        districtPosition = position;
        // 取消上次选择区，当前选择区重复刷新
        ((AreaBean) adapter.getItem(lastDistrictPosition)).setChecked(false);
        // Clears the highlight of the previously clicked district. The clicked district itself
        // only has its select flag toggled; it is not marked checked.
        adapter.notifyItemChanged(lastDistrictPosition);
        AreaBean areaBean =  (AreaBean) adapter.getItem(position);
        /**
         * 切换当前区域的选中状态
         */
        areaBean.setSelect(!areaBean.isSelect());
        adapter.notifyItemChanged(position);
        lastDistrictPosition = position;
        // Order matters. The city's flags are recomputed from districts first, then the province's
        // from cities, since updateProvinceSelectState reads the city flags just written.
        updateCitySelectState();
        updateProvinceSelectState();
        updateAllSelectState();
    }

    /**
     * 城市点击事件处理逻辑
     */
    private void onCityItemClick(BaseQuickAdapter adapter, View view, int position){
        // 点击市时记录当前position
        cityPosition = position;
        // 取消上次选择市，当前选择市重复刷新
        ((AreaBean) adapter.getItem(lastCityPosition)).setChecked(false);
        // Same highlight swap as for provinces. Selections are untouched, and the clicked city's
        // districts are loaded with the district position reset to 0.
        adapter.notifyItemChanged(lastCityPosition);
        ((AreaBean) adapter.getItem(position)).setChecked(true);
        adapter.notifyItemChanged(position);
        // 加载当前市的区域数据
        lastCityPosition = position;
        loadDistricts(position);
        lastDistrictPosition = 0;
        districtPosition = 0;
        districtAdapter.notifyDataSetChanged();
        updateAllSelectState();
    }


    /**
     * 根据当前选中的省是否是全选中状态
     */
    public final void updateProvinceSelectState() {
        // Marks the highlighted province selected when at least one of its cities is selected, and
        // allSelect when every city is allSelect. For example, 3 cities with one fully ticked give
        // select true and allSelect false. An empty cities list gives select false and allSelect
        // true, since 0 equals 0.
        int selectCityCount=0;
        int checkAllCount=0;
        for (int cityIndex = 0; cityIndex < cities.size(); cityIndex++) {
            if(cities.get(cityIndex).isSelect()){
                selectCityCount++;
            }
            if(cities.get(cityIndex).isAllSelect()){
                checkAllCount++;
            }
        }
        if(selectCityCount>0){
            provinces.get(provincePosition).setSelect(true);
        }else {
            provinces.get(provincePosition).setSelect(false);
        }
        if(checkAllCount==cities.size()){
            provinces.get(provincePosition).setAllSelect(true);
        }else {
            provinces.get(provincePosition).setAllSelect(false);
        }
        provinceAdapter.notifyItemChanged(provincePosition);
    }

    /**
     * 根据当前选中的市是否是全选中状态
     */
    public final void updateCitySelectState() {
        // Same rule one level down for the highlighted city: select when any district is selected,
        // allSelect only when all are. With 4 of 4 districts selected both are true; with no
        // districts both end false.
        int selectCount=0;
        for (int districtIndex = 0; districtIndex < districts.size(); districtIndex++) {
            if(districts.get(districtIndex).isSelect()){
                selectCount++;
            }
        }
        if(selectCount>0){
            cities.get(cityPosition).setSelect(true);
            if(selectCount==districts.size()) {
                cities.get(cityPosition).setAllSelect(true);
            }else {
                cities.get(cityPosition).setAllSelect(false);
            }
        }else {
            cities.get(cityPosition).setSelect(false);
            cities.get(cityPosition).setAllSelect(false);
        }
        cityAdapter.notifyItemChanged(cityPosition);
    }

    /**
     * 获取最终的Code
     * @return 已经选中的区Code
     */
    public final String collectDistrictCodes() {
        // Walks the whole tree from provinces, not the column lists, so choices under provinces
        // that are not highlighted are included. Descent stops at unselected provinces and cities,
        // and each visited selected node loses its highlight. Codes are joined with commas and the
        // trailing comma removed: codes 1 and 2 give "1,2", and nothing selected gives an empty
        // string.
        selectedAreas.clear();
        StringBuilder sb = new StringBuilder();
        for (int provinceIndex = 0; provinceIndex < provinces.size(); provinceIndex++) {
            if (provinces.get(provinceIndex).isSelect()) {
                provinces.get(provinceIndex).setChecked(false);
                selectedAreas.add(provinces.get(provinceIndex));
                for (int cityIndex = 0; cityIndex < provinces.get(provinceIndex).getChildren().size(); cityIndex++) {
                    if (provinces.get(provinceIndex).getChildren().get(cityIndex).isSelect()) {
                        provinces.get(provinceIndex).getChildren().get(cityIndex).setChecked(false);
                        for (int districtIndex = 0; districtIndex < provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().size(); districtIndex++) {
                            if (provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).isSelect()) {
                                provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).setChecked(false);
                                sb.append(provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).getCode());
                                sb.append(",");
                            }
                        }
                    }
                }
            }
        }
        String string = sb.toString();
        if (string.length() > 0 && string.lastIndexOf(",") == string.length() - 1) {
            string = sb.substring(0, sb.length() - 1);
        }
        return string;
    }

    /**
     * 刷新三个图标是否需要被选中
     */
    public final void refreshSelectIcons() {
        // Maps each all-selected flag to the selected or unselected icon image.
        if (provinceAllSelected) {
            provinceIcon.setImageResource(R.mipmap.icon_select);
        } else {
            provinceIcon.setImageResource(R.mipmap.icon_unselect);
        }

        if (cityAllSelected) {
            cityIcon.setImageResource(R.mipmap.icon_select);
        } else {
            cityIcon.setImageResource(R.mipmap.icon_unselect);
        }

        if (districtAllSelected) {
            districtIcon.setImageResource(R.mipmap.icon_select);
        } else {
            districtIcon.setImageResource(R.mipmap.icon_unselect);
        }
    }

    /**
     * 选择城市,同时选中对应区县
     */
    public final void selectCities(boolean theCitiesAllSelected) {
        // Bulk-selects or clears every city of the highlighted province and all of their
        // districts, and sets the province's two flags to match. The direct flag writes here are
        // overwritten by updateAllSelectState at the end, which recomputes all three flags from
        // the lists.
        districtAllSelected = theCitiesAllSelected;
        if (theCitiesAllSelected) {     // 被勾选
            for (int index = 0; index < cities.size(); index++) {
                cities.get(index).setSelect(true);
                cities.get(index).setAllSelect(true);
                for(int districtIndex=0;districtIndex<cities.get(index).getChildren().size();districtIndex++){
                    cities.get(index).getChildren().get(districtIndex).setSelect(true);
                }
            }
            provinces.get(provincePosition).setSelect(true);
            provinces.get(provincePosition).setAllSelect(true);
        } else {            // 未被勾选
            provinceAllSelected = false;
            for (int index = 0; index < cities.size(); index++) {
                cities.get(index).setSelect(false);
                cities.get(index).setAllSelect(false);
                for(int districtIndex=0;districtIndex<cities.get(index).getChildren().size();districtIndex++){
                    cities.get(index).getChildren().get(districtIndex).setSelect(false);
                }
            }
            provinces.get(provincePosition).setSelect(false);
            provinces.get(provincePosition).setAllSelect(false);
        }
        // districts holds the children of the highlighted city, which the loop above already
        // changed, so a full refresh shows them.
        districtAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
        provinceAdapter.notifyItemChanged(provincePosition);//防止被下拉列表拉下去后，不刷新界面
        updateAllSelectState();
    }

    /**
     * 点击区域
     * @param areasAllSelected 是否点击全选
     */
    public final void selectDistricts(boolean areasAllSelected) {
        // With no cities there is no highlighted city to update, so only the icon flags are
        // recomputed.
        if (cities.isEmpty()) {
            updateAllSelectState();
            return;
        }
        // Sets every district of the highlighted city and that city's own flags.
        // updateProvinceSelectState then folds the city flags into the province.
        if (areasAllSelected) {           // 被勾选
            for (int index = 0; index < districts.size(); index++) {
                districts.get(index).setSelect(true);
            }
            cities.get(cityPosition).setAllSelect(true);
            cities.get(cityPosition).setSelect(true);
        } else {                          // 未被勾选
            provinceAllSelected = false;
            cityAllSelected = false;
            for (int index = 0; index < districts.size(); index++) {
                districts.get(index).setSelect(false);
            }
            cities.get(cityPosition).setAllSelect(false);
            cities.get(cityPosition).setSelect(false);
        }
        updateProvinceSelectState();
        districtAdapter.notifyDataSetChanged();
        cityAdapter.notifyItemChanged(cityPosition);//防止被下拉列表拉下去后，不刷新界面
        provinceAdapter.notifyItemChanged(provincePosition); //防止被下拉列表拉下去后，不刷新界面
        updateAllSelectState();
    }

    /**
     * Sets select and allSelect on every province and city, and select on every district, across
     * the whole tree. It then refreshes all columns and recomputes the icon flags.
     */
    public final void selectAll(boolean selectAll) {
        cityAllSelected = selectAll;
        districtAllSelected = selectAll;
        if (selectAll) {
            for (int provinceIndex = 0; provinceIndex < provinces.size(); provinceIndex++) {
                provinces.get(provinceIndex).setSelect(true);
                provinces.get(provinceIndex).setAllSelect(true);
                for(int cityIndex=0;cityIndex<provinces.get(provinceIndex).getChildren().size();cityIndex++){
                    provinces.get(provinceIndex).getChildren().get(cityIndex).setSelect(true);
                    provinces.get(provinceIndex).getChildren().get(cityIndex).setAllSelect(true);
                    for(int districtIndex=0;districtIndex<provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().size();districtIndex++){
                        provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).setSelect(true);
                    }
                }
            }
        } else {
            for (int provinceIndex = 0; provinceIndex < provinces.size(); provinceIndex++) {
                provinces.get(provinceIndex).setSelect(false);
                provinces.get(provinceIndex).setAllSelect(false);
                for(int cityIndex=0;cityIndex<provinces.get(provinceIndex).getChildren().size();cityIndex++){
                    provinces.get(provinceIndex).getChildren().get(cityIndex).setSelect(false);
                    provinces.get(provinceIndex).getChildren().get(cityIndex).setAllSelect(false);
                    for(int districtIndex=0;districtIndex<provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().size();districtIndex++){
                        provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).setSelect(false);
                    }
                }
            }
        }
        districtAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
        updateAllSelectState();
    }

    /**
     * Counts the selected districts reachable through selected provinces and cities, the same walk
     * as collectDistrictCodes, and refills selectedAreas with the selected provinces. Checked is
     * cleared on every province, on each city of a selected province and on each district of a
     * selected city. Example: one selected province with a selected city holding 2 of 5 districts
     * selected returns 2.
     */
    public final int countSelectedDistricts() {
        selectedAreas.clear();
        int selectedDistrictsCount = 0;
        for (int provinceIndex = 0; provinceIndex < provinces.size(); provinceIndex++) {
            provinces.get(provinceIndex).setChecked(false);
            if (provinces.get(provinceIndex).isSelect()) {
                selectedAreas.add(provinces.get(provinceIndex));
                for (int cityIndex = 0; cityIndex < provinces.get(provinceIndex).getChildren().size(); cityIndex++) {
                    provinces.get(provinceIndex).getChildren().get(cityIndex).setChecked(false);
                    if (provinces.get(provinceIndex).getChildren().get(cityIndex).isSelect()) {
                        for (int districtIndex = 0; districtIndex < provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().size(); districtIndex++) {
                            provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).setChecked(false);
                            if (provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(districtIndex).isSelect()) {
                                selectedDistrictsCount++;
                            }
                        }
                    }
                }
            }
        }
        return selectedDistrictsCount;
    }

    /**
     * Each icon flag is true when every row of its current list qualifies: provinces and cities by
     * allSelect, districts by select. An empty list counts as all selected, since 0 equals the
     * size 0.
     */
    public final void updateAllSelectState() {
        int cProvinceAllSelect = 0;
        for (int provinceIndex = 0; provinceIndex < provinces.size(); provinceIndex++) {
            if (provinces.get(provinceIndex).isAllSelect()) {
                cProvinceAllSelect++;
            }
        }
        int cCityAllSelect = 0;
        for (int cityIndex = 0; cityIndex < cities.size(); cityIndex++) {
            if (cities.get(cityIndex).isAllSelect()) {
                cCityAllSelect++;
            }
        }
        int cDistrictAllSelect = 0;
        for (int districtIndex = 0; districtIndex < districts.size(); districtIndex++) {
            if (districts.get(districtIndex).isSelect()) {
                cDistrictAllSelect++;
            }
        }

        if (cProvinceAllSelect == provinces.size()) {
            provinceAllSelected = true;
        }else {
            provinceAllSelected = false;
        }
        if (cCityAllSelect == cities.size()) {
            cityAllSelected = true;
        }else {
            cityAllSelected = false;
        }
        if (cDistrictAllSelect == districts.size()) {
            districtAllSelected = true;
        }else {
            districtAllSelected = false;
        }
        refreshSelectIcons();
    }

    /**
     * Replaces the children of the first province whose code matches, then reloads cities from
     * lastProvincePosition. So the city column changes only when that index points at the matched
     * province. lastCityPosition is reset to 0 to match the fresh list.
     */
    public void refreshChildren(AreaBean currentProvince) {
        for (int index = 0; index < provinces.size(); index++) {
            if (provinces.get(index).getCode().equals(currentProvince.getCode())) {
                provinces.get(index).setChildren(currentProvince.getChildren());
                break;
            }
        }
        loadCities(lastProvincePosition);
        lastCityPosition = 0;
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化视图并设置点击事件
     */
    public final void initViews() {

        // The view is inflated with no parent, so its layout params are set here: full width and
        // 70% of the screen height, for example 1400 px on a 2000 px screen. All five clickable
        // views share this object as their listener, and onClick tells them apart by id.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_address_multi_select, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = (int) (ResourceUtils.getScreenHeight() * 0.7);
        rootView.setLayoutParams(layoutParams);
        submitButton = (android.widget.TextView) rootView.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        cancelButton = (android.widget.TextView) rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);


        provinceList = (RecyclerView) rootView.findViewById(R.id.recyclerView_province);
        cityList = (RecyclerView) rootView.findViewById(R.id.recyclerView_city);
        districtList = (RecyclerView) rootView.findViewById(R.id.recyclerView_district);

        provinceIcon = (android.widget.ImageView) rootView.findViewById(R.id.iv_province);
        cityIcon = (android.widget.ImageView) rootView.findViewById(R.id.iv_city);
        districtIcon = (android.widget.ImageView) rootView.findViewById(R.id.iv_district);
        android.widget.TextView cityNameTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_city);

        provinceIcon.setOnClickListener(this);
        cityIcon.setOnClickListener(this);
        districtIcon.setOnClickListener(this);
    }

    /**
     * Each adapter wraps one of the shared lists, so later in-place loads only need a notify.
     */
    public final void setupRecyclerViews() {
        provinceList.setLayoutManager(new LinearLayoutManager(context));
        cityList.setLayoutManager(new LinearLayoutManager(context));
        districtList.setLayoutManager(new LinearLayoutManager(context));

        provinceAdapter = new AddressMultiSelectAdapter(provinces);
        cityAdapter = new AddressMultiSelectAdapter(cities);
        districtAdapter = new AddressMultiSelectAdapter(districts);

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        districtList.setAdapter(districtAdapter);

        // Click listeners are attached after the adapters exist, through the adapter's
        // setOnItemClickListener.
        provinceAdapter.setOnItemClickListener(provinceClickListener);
        cityAdapter.setOnItemClickListener(cityClickListener);
        districtAdapter.setOnItemClickListener(districtClickListener);
    }

    /**
     * 加载省set
     */
    public final void loadProvinces() {
        // provinces becomes a deep copy of allAreas. If the copy throws, the stack trace is
        // printed and provinces stays empty.
        this.provinces.clear();
        try{
            this.provinces.addAll(ListUtils.deepCopy(allAreas));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载城市set
     */
    public final void loadCities(int province) {
        // The index must be in range for provinces. A province with a null child list is treated
        // as a leaf: the listener, if set, gets its code and cities stays empty. Otherwise the
        // children are added and the first one is highlighted.
        cities.clear();
        if(provinces.get(province)==null || provinces.get(province).getChildren()==null){
            if(leafListener!=null){
                leafListener.onLeafSelected(provinces.get(province).getCode());
            }
        } else if (provinces.get(province).getChildren() != null) {
            cities.addAll(this.provinces.get(province).getChildren());
            if (this.cities.size() > 0) {
                this.cities.get(0).setChecked(true);
            }
        }
    }

    /**
     * 加载区域
     *
     * @param city 选中城市
     */
    public final void loadDistricts(int city) {
        // districts is empty when there are no cities or the chosen city has no child list;
        // otherwise it shows that city's children. The index must be in range when cities is
        // non-empty.
        this.districts.clear();
        if (this.cities == null || this.cities.size() == 0) {
            return;
        }
        if (this.cities.get(city) != null && this.cities.get(city).getChildren() != null) {
            this.districts.addAll(this.cities.get(city).getChildren());
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // Submit counts before collecting; both calls rebuild selectedAreas the same way. Submit
        // and cancel do nothing without a listener. Each icon flips its flag first and passes the
        // new value to its bulk method, which then recomputes all the flags.
        switch (v.getId()) {
            case R.id.tv_submit:
                if(submitListener != null){
                    int selectedDistrictsCount = countSelectedDistricts();
                    String districtCodes = collectDistrictCodes();
                    submitListener.onSubmit(selectedAreas,districtCodes, selectedDistrictsCount);
                }
                break;
            case R.id.tv_cancel:
                if(cancelListener != null){
                    cancelListener.onCancel();
                }
                break;
            case R.id.iv_province:
                provinceAllSelected = !provinceAllSelected;
                selectAll(provinceAllSelected);
                break;
            case R.id.iv_city:
                cityAllSelected = !cityAllSelected;
                selectCities(cityAllSelected);
                break;
            case R.id.iv_district:
                districtAllSelected = !districtAllSelected;
                selectDistricts(districtAllSelected);
                break;
        }
    }

    public android.view.View getRootView() {
        return rootView;
    }

    /**
     * 回显数据填充
     * @param areaBeanList 已经选择的地区列表
     */
    public void restoreSelection(List<AreaBean> areaBeanList){
        // Null or empty input leaves everything as is. Each province is matched against every
        // given entry with equals, and a match copies over the flags, code, name and a deep copy
        // of the children. Matched provinces get new child lists while the columns still hold the
        // old nodes, so both columns are reloaded at the current positions.
        if(areaBeanList != null && areaBeanList.size() >0 ){
            for (int j = 0; j < provinces.size(); j++) {
                for(int i =0; i<areaBeanList.size(); i++){
                    if(areaBeanList.get(i).equals(provinces.get(j))){
                        provinces.get(j).setSelect(areaBeanList.get(i).isSelect());
                        provinces.get(j).setAllSelect(areaBeanList.get(i).isAllSelect());
                        provinces.get(j).setCode(areaBeanList.get(i).getCode());
                        provinces.get(j).setName(areaBeanList.get(i).getName());
                        provinces.get(j).setChildren(ListUtils.deepCopy(areaBeanList.get(i).getChildren()));
                    }
                }
            }

            provinceAdapter.notifyDataSetChanged();

            // Cities are reloaded for the highlighted province, and districts for the highlighted
            // city just below.
            loadCities(provincePosition);
            cityAdapter.notifyDataSetChanged();

            loadDistricts(cityPosition);
            districtAdapter.notifyDataSetChanged();

            updateAllSelectState();
        }
    }

    public interface OnAddressCancelListener {
        void onCancel();
    }

    /**
     * Receives the selected provinces, the comma-joined selected district codes and the number of
     * selected districts.
     */
    public interface OnSubmitListener{
        void onSubmit(ArrayList<AreaBean> selectedAreas,String districtCodes, int selectedDistrictsCount);
    }

    /**
     * Receives the code of a province that loadCities found without a child list.
     */
    public interface OnLeafSelectedListener{
        void onLeafSelected(String regionCode);
    }

    public void setCancelListener(OnAddressCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setLeafListener(OnLeafSelectedListener leafListener) {
        this.leafListener = leafListener;
    }
}
