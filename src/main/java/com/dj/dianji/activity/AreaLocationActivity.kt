/*
 * Lets the user pick a region in one of three ways: the district found by location, one of up to
 * two recent areas, or a province/city/district chosen in a bottom-sheet picker. The confirm
 * button then submits the chosen code and type through the presenter. On start it asks for
 * location permission. Once permission is granted it starts LocationHelper, asks the presenter
 * whether the area may change, and fetches recent areas; in parallel AreaUtil loads the province
 * tree into areaList. Each tab click writes selectedType and selectedCode, which confirm reads.
 * Presenter replies return through the overloaded onSuccess/onError callbacks, and picker children
 * are loaded per province, merged into areaList and saved on the IO dispatcher.
 */
package com.dj.dianji.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.amap.api.location.AMapLocation
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AreaLocationRecentBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import app.core.common.util.PermissionUtil
import app.core.common.util.ToastUtils
import app.contract.AreaLocationView
import app.presenter.AreaPresenter
import app.util.LocationHelper
import app.util.CompareUtils
import app.util.MediaUtils
import app.util.ResourceUtils
import app.util.AreaUtil
import app.mvp.picker.AddressSelectView
import app.callback.LocationCallback
import app.event.FlagEvent
import app.rx.RxBus
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_area_location.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * Acts as its own CoroutineScope backed by MainScope, so the launch in handleArea runs on the main
 * thread and is cancelled by scope.cancel() in onDestroy.
 */
class AreaLocationActivity : BaseMVPActivity<AreaPresenter>(), AreaLocationView, CoroutineScope {

    /**
     * Left empty; progress is shown through loadDialog instead.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Overwritten by every showLoadDialog call, so each later dismiss reaches only the most
     * recently created dialog.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Assigned in initData; onDestroy calls cancel on it, so initData must have run before the
     * activity is destroyed.
     */
    private lateinit var areaUtil: AreaUtil
    lateinit var rxPermissions: RxPermissions
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val TAG = "AreaLocationActivity"
    /**
     * Request code for the app settings screen, matched again in onActivityResult.
     */
    private val requestCode = 10020
    /**
     * Province-level area tree. It is filled by AreaUtil and by onSuccess type 0, and handleArea
     * patches in children. While it is empty the picker will not open.
     */
    private val areaList = arrayListOf<AreaBean>()
    /**
     * Names from the last picker choice, passed back to the picker to preselect;
     * updateSelectAreaButton clears them whenever another tab is chosen.
     */
    private var selectedProvince = ""
    private var selectedCity = ""
    private var selectedDistrict = ""
    private val recentList = ArrayList<AreaBean>()
    /**
     * Sent as the "type" parameter: 1 for current location, 2 for a recent area, 3 for a picker
     * district, and -1 until something is chosen.
     */
    private var selectedType = -1
    /**
     * Location adCode with six zeros appended; empty when locating failed.
     */
    private var adCode = ""
    private var selectedCode = ""
    /**
     * Silences the first change-area error after entering, and again after returning from
     * settings.
     */
    private var isFirst = true // 是否第一个进入页面

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_location)
        mPresenter = AreaPresenter()
        mPresenter?.setView(this)
        rxPermissions = RxPermissions(this)
        initListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client, cancels pending coroutines and stops AreaUtil loading, so
        // no callback touches views after destruction.
        locationHelper?.destroyClient()
        scope.cancel()
        areaUtil.cancel()
    }

    private fun initListeners() {
        iv_back.setOnClickListener { finish() }
        // If permission was already held, only locate again; otherwise request with isForeground
        // true so the presenter data is also refreshed.
        tv_again_location.setOnClickListener {
            if (hasLocationPermission) {
                requestLocationPermission(false)
            } else {
                requestLocationPermission(true)
            }
        }
        btn_location.setOnClickListener {
            selectedType = 1
            selectedCode = adCode
            updateTabState(1)
            updateConfirmButton()
            updateSelectAreaButton("", false)
        }
        // This button is shown only when recentList has at least one entry (see
        // updateRecentButtons), so index 0 exists when it can be clicked.
        btn_history_location_one.setOnClickListener {
            selectedType = 2
            selectedCode = recentList[0].code
            updateConfirmButton()
            updateTabState(2)
            updateSelectAreaButton("", false)
        }
        // Shown only when recentList has two entries.
        btn_history_location_two.setOnClickListener {
            selectedType = 2
            selectedCode = recentList[1].code
            updateConfirmButton()
            updateTabState(3)
            updateSelectAreaButton("", false)
        }
        rl_select_area.setOnClickListener {
            // When changing is not allowed, the presenter is queried again instead of opening the
            // picker; onSuccess(Boolean) stores the new answer.
            if (!canChangeArea) {
                mPresenter?.changeArea()
                return@setOnClickListener
            }
            if (areaList.size == 0) return@setOnClickListener
            val addressView = AddressSelectView(this, areaList)
            addressView.setSelected(selectedProvince, selectedCity, selectedDistrict)
            val bottomDialog = BottomDialog(this, addressView.contentView)
            // Picking a province code loads its children lazily. The result flows through
            // onAreaByProvinceSuccess and handleArea back into addressView.updateArea.
            addressView.setOnCodeSelectListener(object : AddressSelectView.OnCodeSelectListener {
                override fun onCodeSelected(code: String) {
                    requestAreaData(code, addressView)
                }
            })
            addressView.setOnCloseListener(object : AddressSelectView.OnCloseListener {
                override fun onClose() {
                    bottomDialog.dismiss()
                }
            })
            addressView.setOnAreaSelectedListener(object : AddressSelectView.OnAreaSelectedListener {
                override fun onAreaSelected(
                    province: AreaBean,
                    city: AreaBean,
                    district: AreaBean?
                ) {
                    // A district is required. Choosing only a province and city shows a toast and
                    // keeps the dialog open.
                    if (district != null) {
                        selectedType = 3
                        selectedCode = district.code
                        selectedProvince = province.name
                        selectedCity = city.name
                        selectedDistrict = district.name
                        updateTabState(4)
                        bottomDialog.dismiss()
                        updateSelectAreaButton(selectedDistrict, true)
                        updateConfirmButton()
                    } else {
                        ToastUtils.show(this@AreaLocationActivity, "请选择县区")
                    }
                }
            })
            bottomDialog.show()
        }
        // Submits the current selection; onSuccess with type 1 returns RESULT_OK with a "refresh"
        // extra and finishes.
        btn_confirm.setOnClickListener {
            showLoadDialog("正在提交")
            val params = HashMap<String, String>()
            params["code"] = selectedCode
            params["type"] = selectedType.toString()
            mPresenter?.fetchAreas(params)
        }
    }

    private fun initData() {
        // Records whether permission was held before prompting; locationCallback uses false to
        // detect a newly granted permission.
        hasLocationPermission =
            PermissionUtil.hasPermissions(this@AreaLocationActivity, permission)
        // Presenter calls happen inside the grant branch, so changeArea and fetchRecentAreas run
        // only once location permission is granted.
        requestLocationPermission(true)
        areaUtil = AreaUtil(this, false)
        areaUtil.setListener(object : AreaUtil.AreaListener {
            override fun onAreasLoaded(provinceList: ArrayList<AreaBean>) {
                areaList.clear()
                areaList.addAll(provinceList)
                loadDialog?.dismiss()
            }
        })
        // Dismissed by the AreaUtil listener once provinces arrive.
        showLoadDialog("正在加载")
        areaUtil.loadAreaList()
    }

    private var locationHelper: LocationHelper? = null
    private var canChangeArea: Boolean = false
    private fun requestLocationPermission(isForeground: Boolean) {
        // requestEachCombined emits one result for both permissions. It is granted only if both
        // are granted; shouldShowRequestPermissionRationale is set when a denial can still be
        // asked again; the final branch is the permanent denial that offers the settings screen.
        rxPermissions.requestEachCombined(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
            .to(bindAutoDispose())
            .subscribe { aBoolean ->
                if (aBoolean.granted) {// 在用户已经同意该权限的情况下，一定要进行的操作
                    rl_select_area.setEnabled(true)
                    locationHelper = LocationHelper(this)
                    locationHelper?.setCallback(locationCallback)
                    locationHelper?.startLocation()
                    // False only on the retry path when permission was already held, so that path
                    // refreshes location without calling the presenter.
                    if (isForeground) {
                        mPresenter?.changeArea()
                        mPresenter?.fetchRecentAreas()
                    }
                } else if (aBoolean.shouldShowRequestPermissionRationale) {
                    rl_select_area.setEnabled(false)
                    btn_location.setText("定位失败")
                    btn_location.setEnabled(false)
                } else {
                    rl_select_area.setEnabled(false)
                    btn_location.setText("定位失败")
                    btn_location.setEnabled(false)
                    val dialog = UniversalDialog(this)
                    dialog.setDialogTitle("提示")
                    dialog.setContent(ResourceUtils.getString2(R.string.home_location_prompt))
                    dialog.setPrimaryText(ResourceUtils.getString2(R.string.home_location_start))
                    dialog.setShowSecondary(true)
                    dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                        override fun onClick3() {
                            openAppSettings()
                            dialog.dismiss()
                        }
                    })
                    dialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
                        override fun onClick2() {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }
    }

    private var hasLocationPermission = true
    val permission = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    private var locationCallback: LocationCallback = object : LocationCallback {
        override fun onLocation(location: AMapLocation?) {
            if (location != null) {
                CompareUtils.compareLocales(TAG, "location.errorCode " + location.errorCode)
                // An errorCode of 0 counts as a fix. The district name is shown, and the adCode is
                // padded, e.g. "110105" becomes "110105000000".
                if (location.errorCode == 0) {
                    btn_location.setText(location.district)
                    adCode = location.adCode + "000000"
                    btn_location.setEnabled(true)
                    // The first successful fix after permission was newly granted posts an enabled
                    // FlagEvent; flipping the flag keeps it from being posted again.
                    if (!hasLocationPermission) {
                        hasLocationPermission = true
                        val event = FlagEvent()
                        event.setEnabled(true)
                        RxBus.getInstance().post(event)
                    }
                } else {
                    btn_location.setText("定位失败")
                    adCode = ""
                    btn_location.setEnabled(false)
                }
            } else {
                btn_location.setText("定位失败")
                adCode = ""
                btn_location.setEnabled(false)
            }
        }
    }

    /**
     * Any selection enables confirm; nothing in this class disables it again.
     */
    private fun updateConfirmButton() {
        btn_confirm.setBackground(ResourceUtils.getDrawable2(R.drawable.bgd_btn_normal))
        btn_confirm.setEnabled(true)
    }

    /**
     * Passing isShow false hides the picker result and forgets the picker names, so reopening the
     * picker starts with no preselection.
     */
    private fun updateSelectAreaButton(name: String, isShow: Boolean) {
        btn_select_area.setText(name)
        btn_select_area.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        if (!isShow) {
            selectedProvince = ""
            selectedCity = ""
            selectedDistrict = ""
        }
    }

    /**
     * @param tab
     * 1--当前
     * 2--第一个
     * 3--第二个
     * 4--下拉
     */
    private fun updateTabState(tab: Int) {
        // The chosen tab gets the highlighted drawable and orange text; the other three are reset
        // to gray.
        btn_location.setBackground(if (tab == 1) ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow5dp) else ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow5dp))
        btn_location.setTextColor(if (tab == 1) ResourceUtils.getColor2(R.color.orange) else ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
        btn_history_location_one.setBackground(if (tab == 2) ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow5dp) else ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow5dp))
        btn_history_location_one.setTextColor(if (tab == 2) ResourceUtils.getColor2(R.color.orange) else ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
        btn_history_location_two.setBackground(if (tab == 3) ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow5dp) else ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow5dp))
        btn_history_location_two.setTextColor(if (tab == 3) ResourceUtils.getColor2(R.color.orange) else ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
        btn_select_area.setBackground(if (tab == 4) ResourceUtils.getDrawable2(R.drawable.bgd_btn_hollow5dp) else ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_hollow5dp))
        btn_select_area.setTextColor(if (tab == 4) ResourceUtils.getColor2(R.color.orange) else ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
    }

    private fun updateRecentButtons() {
        // Only sizes 0 to 2 are handled; with more entries the else branch leaves both buttons as
        // they were.
        when (recentList.size) {
            0 -> {
                // INVISIBLE keeps the first slot's space, while GONE collapses the second.
                btn_history_location_one.setVisibility(View.INVISIBLE)
                btn_history_location_two.setVisibility(View.GONE)
            }
            1 -> {
                btn_history_location_one.setVisibility(View.VISIBLE)
                btn_history_location_one.setText(recentList[0].getName())
                btn_history_location_two.setVisibility(View.GONE)
            }
            2 -> {
                btn_history_location_one.setVisibility(View.VISIBLE)
                btn_history_location_one.setText(recentList[0].getName())
                btn_history_location_two.setVisibility(View.VISIBLE)
                btn_history_location_two.setText(recentList[1].getName())
            }
            else -> {}
        }
    }

    /**
     * Replaces the recent list and the current-area label; a null response changes nothing.
     */
    override fun onSuccess(data: AreaLocationRecentBean?) {
        if (data != null) {
            recentList.clear()
            recentList.addAll(data.histories)
            updateRecentButtons()
            tv_current_area.setText("当前地区：" + data.current)
        }
    }

    override fun onError(msg: String?) {
        loadDialog?.dismiss()
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this, msg)
        }
    }

    /**
     * A false answer also disables the picker row. Either way, later change-area errors are no
     * longer silent.
     */
    override fun onSuccess(canChange: Boolean) {
        this.canChangeArea = canChange
        if (!canChange) {
            rl_select_area.setEnabled(false)
        }
        if (isFirst) isFirst = false
    }

    override fun onChangeAreaError(msg: String?) {
        loadDialog?.dismiss()
        // Only the first error after entering or returning from settings is swallowed; later ones
        // show a toast when a message is present.
        if (isFirst) {
            isFirst = false
        } else {
            if (!msg.isNullOrEmpty()) {
                ToastUtils.show(this, msg)
            }
        }
    }

    /**
     * Type 0 replaces the province list from the response; type 1 is the confirm result and closes
     * the screen.
     */
    override fun onSuccess(type: Int, data: AreaBean?) {
        when (type) {
            0 -> {
                if (data != null) {
                    areaList.clear()
                    areaList.addAll(data.result)
                }
            }
            1 -> {
                loadDialog?.dismiss()
                val intent = Intent()
                intent.putExtra("refresh", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            else -> {}
        }
    }

    override fun onAreaByProvinceSuccess(bean: AreaBean?, addressView: AddressSelectView?) {
        handleArea(bean, addressView)
    }

    /**
     * Runs on the main thread through MainScope. It replaces the children of the province with the
     * same code; if none matches, nothing is merged, but the picker is still updated and the whole
     * list is serialized and saved. The load dialog is dismissed even when areaBean is null.
     */
    private fun handleArea(areaBean: AreaBean?, addressSingleSelectView: AddressSelectView?) {
        launch {
            if (areaBean != null) {
                for (i in areaList.indices) {
                    if (areaList[i].code == areaBean.code) {
                        areaList[i].children = areaBean.children
                        break
                    }
                }
                addressSingleSelectView?.updateArea(areaBean)
                val str = Gson().toJson(areaList)
                saveAreaIdToSdcard(str)
            }
            loadDialog?.dismiss()
        }
    }

    /**
     * Moves the storage write onto the IO dispatcher and returns the result of
     * MediaUtils.saveAreas.
     */
    private suspend fun saveAreaIdToSdcard(json: String): Boolean {
        return withContext(Dispatchers.IO) {
            MediaUtils.saveAreas(this@AreaLocationActivity, json)
        }
    }

    private fun requestAreaData(id: String, city: AddressSelectView?) {
        showLoadDialog("正在加载")
        mPresenter?.loadAreaByProvince(id, city)
    }

    private fun showLoadDialog(msg: String) {
        loadDialog = LoadDialog(this, msg)
        loadDialog?.show()
    }

    /**
     * Any exception from starting the settings screen is printed and otherwise ignored, leaving
     * the dialog to be dismissed by the caller.
     */
    private fun openAppSettings() {
        try {
            val uri = Uri.parse("package:$packageName")
            startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri),
                requestCode
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On return from settings the page behaves like a fresh entry: the first change-area error is
     * silenced again, and permission is requested again with a full refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            isFirst = true
            requestLocationPermission(true)
        }
    }

    /**
     * Empty implementation of the no-argument success callback.
     */
    override fun onSuccess() {
    }

}
