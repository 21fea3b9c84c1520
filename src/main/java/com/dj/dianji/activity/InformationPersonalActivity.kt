/*
 * Shows the user's profile and first shipping address, and lets the user pick a different address.
 * onCreate binds an AddressPresenter to this activity and asks it for the user info and the
 * address list. The results arrive through the overridden view callbacks, which fill the text
 * views and the avatar. Tapping the address row opens ShippingAddressActivity for a result, and a
 * returned address replaces the shown one without a new fetch. Area data passed to
 * onAreaByProvinceSuccess is merged into areaList and saved from a coroutine on the activity's
 * main scope.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.UserProfileView
import app.presenter.AddressPresenter
import app.util.MediaUtils
import app.mvp.picker.AddressSelectView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.bean.UserInformationBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.google.gson.Gson
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InformationPersonalActivity : BaseMVPActivity<AddressPresenter>(), UserProfileView, CoroutineScope {

    /**
     * Coroutines started by launch here run on this main-thread scope, so handleArea can touch
     * views directly.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private var loadDialog: LoadDialog? = null
    private var addressBean: ShippingAddressBean? = null
    /**
     * Request code for the address picker; onActivityResult reads it as this.requestCode because
     * its own parameter shadows the name.
     */
    private val requestCode = 10015
    private var areaList = ArrayList<AreaBean>()
    private var provinceCode = ""
    private var cityCode = ""
    private var code = ""

    /**
     * The presenter must be created and bound before initData, because initData calls into it at
     * once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information_personal)
        presenter = AddressPresenter()
        presenter?.setView(this)
        initView()
        initData()
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.information_personal)
    }


    private fun initView() {
        initTitle()
        openAddressSelection()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }


    /**
     * 初始化数据
     */
    fun initData() {
        presenter?.fetchUserInfo()
        presenter?.fetchAddresses()

    }



    /**
     * 加载市和区
     */
    private fun getCityAndDistrict(parentCode: String, view: AddressSelectView) {
        showLoadDialog("正在加载")
        presenter?.loadAreaByProvince(parentCode, view)
    }

    /**
     * 保存省市区
     */
    private suspend fun saveAreaIdToSdcard(json: String): Boolean = withContext(Dispatchers.IO) {
        // The write runs on the IO dispatcher, so the main-scope caller is suspended rather than
        // blocked; the Boolean from MediaUtils is returned unchanged.
        return@withContext MediaUtils.saveAreas(this@InformationPersonalActivity, json)
    }

    override fun onAreaByProvinceSuccess(areaBean: AreaBean?, addressView: AddressSelectView?) {
        handleArea(areaBean, addressView)
    }

    /**
     * Only the first entry of areaList with a matching code gets its children replaced. The picker
     * view is then updated, and the whole list, not just the changed entry, is serialized and
     * saved. A null areaBean skips all of this but still dismisses the dialog.
     */
    private fun handleArea(areaBean: AreaBean?, addressView: AddressSelectView?) {
        launch {
            areaBean?.let {
                for (item in areaList) {
                    if (item.code == it.code) {
                        item.children = it.children
                        break
                    }
                }
                addressView?.updateArea(it)
                val areaJsonStr = Gson().toJson(areaList)
                saveAreaIdToSdcard(areaJsonStr)
            }
            // This comes after the suspending save, so the loading dialog stays up until the write
            // has finished.
            loadDialog?.dismiss()
        }
    }

    /**
     * 打开地址选择控件
     */
    private fun openAddressSelection() {
        findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
            // Taps that ClickUtils reports as fast clicks are ignored.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            var intent = Intent(this, ShippingAddressActivity::class.java)
            intent.putExtra("needResult", true)
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 显示加载框
     */
    private fun showLoadDialog(text: String) {
        // Any dialog already showing is dismissed first, so only the newest one is kept and later
        // dismissed.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, text)
        loadDialog?.show()
    }

    override fun showLoading() {
        showLoadDialog("正在保存")
        loadDialog?.setCancelable(false)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onSucessUserInfo(bean: UserInformationBean?) {
        if (!TextUtils.isEmpty(bean?.avatar)) {
            // The stored avatar value becomes a presigned URL that expires after 30 * 60 = 1800
            // seconds. If avatar is empty, nothing is loaded and the current picture stays.
            val imageUrl = AppGl.ossClient.presignConstrainedObjectURL("dianji-app", bean?.avatar, 30 * 60)
            ImageLoader.withCustomContext(AppGl.appContext)
                    .load(imageUrl).placeholder(R.mipmap.icon_goods_default).into(findViewById<CircleImageView>(R.id.iv_head))
        }
        // With a null bean the nickname is blank, while birthday, gender and residence fall back
        // to the not_open text.
        findViewById<TextView>(R.id.tv_nick_name).text = bean?.nickName ?: ""

        // 生日
        findViewById<TextView>(R.id.tv_birthday).text = bean?.birthday ?: getString(R.string.not_open)

        // 性别
        findViewById<TextView>(R.id.tv_gender).text = bean?.sex ?: getString(R.string.not_open)

        // 居住地
        findViewById<TextView>(R.id.tv_residence).text = bean?.currentResidence ?: getString(R.string.not_open)

    }

    override fun onSuccessAddress(addressListBean: ShippingAddressBean?) {
        addressListBean?.addressList?.let {
            // Only the first address in the list is shown; an empty or null list leaves the
            // current text as it is.
            if (it.size > 0) {
                val data = it[0]
                findViewById<TextView>(R.id.tv_address).text = "${data.provinceName} ${data.cityName} ${data.townshipName} ${data.address}"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == this.requestCode) {
            val addressBean = data?.getSerializableExtra("address") as ShippingAddressBean?
            addressBean?.let {
                findViewById<TextView>(R.id.tv_address).text = "${it.provinceName} ${it.cityName} ${it.townshipName} ${it.address}"
            }
        }
    }




    override fun onError(msg: String?) {
        if(!msg.isNullOrEmpty()){
            ToastUtils.show(this,  msg.toString())
        }
    }



}
