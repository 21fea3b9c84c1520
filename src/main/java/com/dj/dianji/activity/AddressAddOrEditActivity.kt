/*
 * Creates or edits a shipping address: the address comes from the intent, fills the form, and is
 * checked and sent to the presenter as a map of strings. The area picker works on areaList, a
 * province list loaded through AreaUtil. Each code the picker reports asks the presenter for that
 * area's children, and handleArea merges them into the list and saves it as JSON. The province,
 * city and district codes are shared by onCreate, the picker and saveAddress, but only
 * districtCode is sent. A presenter success posts an ItemNameEvent and finishes; the coroutine
 * scope ends in onDestroy.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.contract.AreaByProvinceView
import app.mvp.picker.AddressSelectView
import app.presenter.RegionPresenter
import app.util.AppUtils
import app.util.AreaUtil
import app.util.MediaUtils
import app.util.ResourceUtils
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.google.gson.Gson
import app.core.common.util.ToastUtils
import app.event.ItemNameEvent
import app.rx.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * Coroutines started by launch run on the main dispatcher through MainScope, so their UI work
 * needs no thread switch, and cancel() in onDestroy ends them with the screen.
 */
class AddressAddOrEditActivity : BaseMVPActivity<RegionPresenter>(),AreaByProvinceView,
    CoroutineScope by MainScope() {

    /**
     * Read from the "address" intent extra; null when adding, until a completed area pick creates
     * one only to hold the chosen names.
     */
    private var shippingAddress: ShippingAddressBean? = null

    private var loadDialog: LoadDialog? = null

    private lateinit var areaUtil: AreaUtil

    /**
     * Taken from the "isAdd" extra, default true; it chooses the title, whether delete is shown,
     * and fetchRegionOne versus fetchRegionTwo on save.
     */
    private var isAdd = true

    /**
     * Empty until onAreasLoaded fills it; children of an entry appear only after handleArea merges
     * them in.
     */
    private var areaList: ArrayList<AreaBean> = ArrayList()

    /**
     * Filled from areaCodePath in onCreate or from a completed pick; only districtCode is checked
     * and sent on save.
     */
    private var provinceCode: String = ""
    private var cityCode: String = ""
    private var districtCode: String = ""
    /**
     * Set once a district has been picked, so later openings of the picker keep the picked codes
     * instead of going back to areaCodePath.
     */
    private var areaPicked = false
    /**
     * Copied from the passed address in showAddressInfo, so it stays empty when adding; it is sent
     * on edit and on delete.
     */
    private var id: String = ""


    /**
     * These getters read the view on every access and trim it, so "  " counts as empty in
     * saveAddress.
     */
    private val receiverText: String
        get() {
            val etReceiver = findViewById<EditText>(R.id.et_receiver)
            return etReceiver.text.toString().trim()
        }

    private val areaDetail: String
        get() {
            val etAreaDetail = findViewById<EditText>(R.id.et_area_detail)
            return etAreaDetail.text.toString().trim()
        }

    private val phoneNumber: String
        get() {
            val etPhoneNum = findViewById<EditText>(R.id.et_phone_num)
            return etPhoneNum.text.toString().trim()
        }

    // Merges the loaded children into the cached area tree and persists it
    private fun handleArea(
        areaBean: AreaBean?,
        addressSingleSelectView: AddressSelectView?
    ) {
        // Only a non-null areaBean is merged and saved, but the load dialog is dismissed in either
        // case so a failed lookup does not leave it showing.
        launch {
            if (areaBean != null) {
                // Only top-level entries are compared, so children are merged only when areaBean's
                // code equals a province code in the list; a non-matching code still reaches the
                // picker and the unchanged list is still saved.
                for (i: AreaBean in areaList) {
                    if (i.code == areaBean.code) {
                        i.children = areaBean.children
                        break
                    }
                }
                if (addressSingleSelectView != null) {
                    addressSingleSelectView.selectArea(areaBean)
                }
                // The list is turned into JSON on the main thread; only the file write moves to
                // the IO dispatcher. The Boolean result is not checked.
                val json = Gson().toJson(areaList)
                saveAreaIdToSdcard(json)
            }
            loadDialog?.dismiss()

        }
    }

    private fun bindListeners() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val btnSave = findViewById<Button>(R.id.btn_save)
        btnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveAddress()
            }
        })
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        tvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delete request carries only the id, which is empty in add mode.
                val map = HashMap<String, String>()
                map["id"] = id
                mPresenter?.fetchRegionThree(map)
            }
        })

        val llArea = findViewById<LinearLayout>(R.id.ll_area)
        llArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker cannot open until onAreasLoaded has filled areaList.
                if (areaList.size <= 0) {
                    return
                }
                val selectView = AddressSelectView(
                    this@AddressAddOrEditActivity,
                    areaList
                )

                // Until an area is picked here, opening the picker resets the codes from the
                // address's areaCodePath, if it has exactly three comma-separated parts. For
                // example, "11,1101,110101" gives province 11, city 1101 and district 110101.
                if (shippingAddress != null && !areaPicked) {
                    val code = shippingAddress!!.areaCodePath
                    if (!code.isNullOrEmpty()) {
                        val temp = code.split(",")
                        if (temp.size == 3) {
                            provinceCode = temp[0]
                            cityCode = temp[1]
                            districtCode = temp[2]
                        }
                    }
                }
                selectView.setCodes(provinceCode,cityCode, districtCode)
                val dialog = BottomDialog(
                    this@AddressAddOrEditActivity,
                    selectView.getContentView()
                )
                // Every code the picker reports starts a child load; the result comes back to this
                // same selectView through onAreaByProvinceSuccess.
                selectView.setCodeCallback(object : AddressSelectView.CodeListener {
                    override fun onCodeSelected(code: String) {
                        loadAreaChildren(code,selectView)
                    }
                })
                selectView.setDismissListener(DismissBottomDialogCallback(dialog))
                selectView.setAreaSelectedListener(object :
                    AddressSelectView.AreaSelectedListener {
                    override fun onAreaSelected(
                        province: AreaBean,
                        city: AreaBean,
                        district: AreaBean?
                    ) {
                        // A pick without a district only shows a toast and leaves the dialog open
                        // and the codes unchanged.
                        if (district != null) {
                            val tvArea = findViewById<TextView>(R.id.tv_area)
                            tvArea.text = province.name + "-" + city.name + "-" + district.name
                            // In add mode the bean is created here only to carry the names; from
                            // then on areaPicked keeps the picker from reading its empty
                            // areaCodePath.
                            if (shippingAddress == null) {
                                shippingAddress = ShippingAddressBean()
                            }
                            shippingAddress?.provinceName = province.name
                            provinceCode = province.code

                            shippingAddress?.cityName = city.name
                            cityCode = city.code

                            shippingAddress?.townshipName = district.name
                            districtCode = district.code
                            areaPicked = true

                            dialog.dismiss()
                        } else {
                            ToastUtils.e(this@AddressAddOrEditActivity,"请选择县区")
                        }
                    }

                })
                dialog.show()
            }
        })
        val etReceiver = findViewById<EditText>(R.id.et_receiver)
        // The clear icon follows the trimmed text: shown when non-blank and hidden otherwise; the
        // other two watchers do the same for their fields.
        etReceiver.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()){
                    val ivClear = findViewById<ImageView>(R.id.iv_receiver_clear)
                    ivClear.visibility = View.VISIBLE
                }else{
                    val ivClear = findViewById<ImageView>(R.id.iv_receiver_clear)
                    ivClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val etPhoneNum = findViewById<EditText>(R.id.et_phone_num)
        etPhoneNum.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()){
                    val ivClear = findViewById<ImageView>(R.id.iv_phone_clear)
                    ivClear.visibility = View.VISIBLE
                }else{
                    val ivClear = findViewById<ImageView>(R.id.iv_phone_clear)
                    ivClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val etAreaDetail = findViewById<EditText>(R.id.et_area_detail)
        etAreaDetail.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()){
                    val ivClear = findViewById<ImageView>(R.id.iv_area_detail_clear)
                    ivClear.visibility = View.VISIBLE
                }else{
                    val ivClear = findViewById<ImageView>(R.id.iv_area_detail_clear)
                    ivClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        val ivReceiverClear = findViewById<ImageView>(R.id.iv_receiver_clear)
        ivReceiverClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val etReceiver = findViewById<EditText>(R.id.et_receiver)
                etReceiver.text.clear()
            }
        })

        val ivPhoneClear = findViewById<ImageView>(R.id.iv_phone_clear)
        ivPhoneClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val etPhoneNum = findViewById<EditText>(R.id.et_phone_num)
                etPhoneNum.text.clear()
            }
        })

        val ivAreaDetailClear = findViewById<ImageView>(R.id.iv_area_detail_clear)
        ivAreaDetailClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val etAreaDetail = findViewById<EditText>(R.id.et_area_detail)
                etAreaDetail.text.clear()
            }
        })
    }

    /**
     * Sets the title and delete visibility by mode, then fills the form from the passed address if
     * there is one.
     */
    private fun showAddressInfo() {
        if (isAdd) {
            val tvDelete = findViewById<TextView>(R.id.tv_delete)
            tvDelete.visibility = View.GONE
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = getString(R.string.shipping_address_add)
        } else {
            val tvDelete = findViewById<TextView>(R.id.tv_delete)
            tvDelete.visibility = View.VISIBLE
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = getString(R.string.shipping_address_edit)
        }
        if (shippingAddress != null) {
            run {
                id = shippingAddress!!.id
                // This replaces the districtCode parsed from areaCodePath in onCreate with the
                // bean's own code, which is what saveAddress sends unless a new pick is made.
                districtCode = shippingAddress!!.code
                val etReceiver = findViewById<EditText>(R.id.et_receiver)
                etReceiver.setText(shippingAddress!!.userName)
                val ivReceiverClear = findViewById<ImageView>(R.id.iv_receiver_clear)
                // The clear icons are shown without checking whether the filled-in values are
                // empty.
                ivReceiverClear.visibility = View.VISIBLE
                val etPhoneNum = findViewById<EditText>(R.id.et_phone_num)
                etPhoneNum.setText(shippingAddress!!.phone)
                val ivPhoneClear = findViewById<ImageView>(R.id.iv_phone_clear)
                ivPhoneClear.visibility = View.VISIBLE
                val tvArea = findViewById<TextView>(R.id.tv_area)
                tvArea.text = shippingAddress!!.provinceName + "-" + shippingAddress!!.cityName +
                        "-" + shippingAddress!!.townshipName
                val etAreaDetail = findViewById<EditText>(R.id.et_area_detail)
                etAreaDetail.setText(shippingAddress!!.address)
                val ivAreaDetailClear = findViewById<ImageView>(R.id.iv_area_detail_clear)
                ivAreaDetailClear.visibility = View.VISIBLE

                val switchArea = findViewById<SwitchCompat>(R.id.switch_area)
                // An opt of 1 turns the switch on; any other value leaves it off.
                switchArea.isChecked = shippingAddress!!.opt == 1
            }
        }
    }

    /**
     * Checks run in the order receiver, phone presence, phone format, district and detail; the
     * first failure shows its hint and stops, so no request is sent.
     */
    private fun saveAddress() {
        if (receiverText.isEmpty()) {
            ToastUtils.e(this, ResourceUtils.getString2(R.string.receiver_hint))
            return
        }
        if (phoneNumber.isEmpty()) {
            ToastUtils.e(this, ResourceUtils.getString2(R.string.phone_num_hint))
            return
        }
        if (!AppUtils.isPhoneValid(phoneNumber)) {
            ToastUtils.e(this, ResourceUtils.getString2(R.string.phone_num_error))
            return
        }

        if (districtCode.isEmpty()) {
            ToastUtils.e(this, ResourceUtils.getString2(R.string.area_hint))
            return
        }
        if (areaDetail.isEmpty()) {
            ToastUtils.e(this, ResourceUtils.getString2(R.string.area_detail_hint))
            return
        }
        val map = HashMap<String, String>()
        map["userName"] = receiverText
        map["phone"] = phoneNumber
        map["code"] = districtCode
        map["address"] = areaDetail
        val switchArea = findViewById<SwitchCompat>(R.id.switch_area)
        // The switch state is sent as the string "1" or "0", matching the opt value read in
        // showAddressInfo.
        map["opt"] = if (switchArea.isChecked) "1" else "0"

        if (isAdd) {
            mPresenter?.fetchRegionOne(map)
        } else {
            // Only edits add the id; a new address is sent without one.
            map["id"] = id
            mPresenter?.fetchRegionTwo(map)
        }

    }

    /**
     * Moves the write to the IO dispatcher and returns the result of MediaUtils.saveAreas to the
     * suspended caller.
     */
    private suspend fun saveAreaIdToSdcard(json: String): Boolean {
        return withContext(Dispatchers.IO) {
            MediaUtils.saveAreas(this@AddressAddOrEditActivity, json)
        }
    }


    /**
     * Any dialog already showing is dismissed first, so loadDialog always refers to the one on
     * screen and hideLoading can close it.
     */
    private fun showLoadDialog(content: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, content)
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * Shows a load dialog, then loads the province list; the listener fills areaList and closes
     * that dialog.
     */
    private fun initData() {
        areaUtil = AreaUtil(this, false)
        areaUtil.setListener(object : AreaUtil.AreaListener {
            override fun onAreasLoaded(provinceList: ArrayList<AreaBean>) {
                areaList.clear()
                areaList.addAll(provinceList)
                loadDialog?.dismiss()
                // When onCreate parsed a province code, that province's children are requested at
                // once with no picker, so handleArea only merges and saves them. For example,
                // "11,1101,110101" loads the children of 11.
                if (provinceCode.length > 0) {
                    showLoadDialog("")
                    mPresenter?.loadAreaByProvince(provinceCode, null)
                }
            }

        })
        showLoadDialog("")
        areaUtil.loadAreaList()
    }

    override fun onAreaByProvinceSuccess(
        areaBean: AreaBean?,
        addressSingleSelectView: AddressSelectView?
    ) {
        handleArea(areaBean, addressSingleSelectView)
    }

    /**
     * The order matters: the codes are parsed before showAddressInfo (which overwrites
     * districtCode), and before initData, which reads provinceCode when the areas arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_add_or_edit)
        mPresenter = RegionPresenter()
        mPresenter?.setView(this)
        isAdd = intent.getBooleanExtra("isAdd", true)
        shippingAddress = intent.getSerializableExtra("address") as ShippingAddressBean?
        if (shippingAddress != null) {
            // An areaCodePath is used only if it has exactly three comma-separated parts; any
            // other form leaves all three codes empty.
            val code = shippingAddress!!.areaCodePath
            if (!code.isNullOrEmpty()) {
                val temp: List<String> = code.split(",")
                if (temp.size == 3) {
                    provinceCode = temp[0]
                    cityCode = temp[1]
                    districtCode = temp[2]
                }
            }
        }
        showAddressInfo()
        bindListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops pending handleArea coroutines so they do not touch a
        // destroyed screen.
        cancel()
    }

    override fun onError(result: String?) {
        if (!result.isNullOrEmpty()) {
            ToastUtils.e(this, result)
        }
    }
    /**
     * Every success, whatever its code, posts an event, sets RESULT_OK and closes the screen.
     * Codes 2 and 3 also put their code and this id in the event; any other code posts it without
     * them.
     */
    override fun onSuccess(reqCode: Int, result: String?) {
        if (!result.isNullOrEmpty()) {
            ToastUtils.e(this, result)
        }
        val event = ItemNameEvent()
        when (reqCode) {
            2 -> {
                event.setItemId(2)
                event.setItemName(id)
            }
            3 -> {
                event.setItemId(3)
                event.setItemName(id)
            }
        }
        RxBus.getInstance().post(event)
        setResult(RESULT_OK)
        finish()
    }
    override fun showLoading() {
        showLoadDialog("正在处理")
    }

    /**
     * Shows a load dialog that handleArea closes when the children for areaCode arrive.
     */
    private fun loadAreaChildren(
        areaCode: String,
        selectView: AddressSelectView
    ) {
        showLoadDialog("")
        mPresenter?.loadAreaByProvince(areaCode, selectView)
    }

}
