/*
 * Shows a paged list of nearby life-square entries for the user's district. On create it asks for
 * location permission. Once permission is granted, LocationHelper reports a position whose adCode
 * becomes locationCode, and that fix triggers the first page request through the presenter.
 * Results land in onSuccessSquareList or onError, and both end in updateListState, which stops the
 * swipe spinner and decides whether load-more can continue. isRefresh is shared state: refresh and
 * a location fix set it true so the next response replaces the list, while load-more sets it false
 * so records are appended and the page number advances.
 */
package com.dj.dianji.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocation
import com.dj.dianji.R
import com.dj.dianji.adapter.LifeSquareAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import app.callback.LocationCallback
import app.contract.LifeSquareView
import app.presenter.LifeSquarePresenter
import app.util.CompareUtils
import app.util.LocationHelper
import app.util.ResourceUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_life_square.*

class LifeSquareActivity : BaseMVPActivity<LifeSquarePresenter>(), LifeSquareView,
    SwipeRefreshLayout.OnRefreshListener {
    // Page number reported by the last successful response; load-more asks for current + 1.
    var current = 0
    // Chooses replace or append in onSuccessSquareList, and page 1 or the next page in
    // requestSquareList, so it must be set before requestSquareList is called.
    private var isRefresh = false

    private val tag = "LifeSquareActivity"
    lateinit var adapter: LifeSquareAdapter
    // Backing list shared with the adapter by reference, so it is changed in place and followed by
    // notifyDataSetChanged rather than reassigned.
    private var superMarketList: MutableList<LifeSquareBean> = ArrayList()

    private lateinit var rxPermissions: RxPermissions
    var handle: Handler = Handler()
    // Request code for the app-settings screen; onActivityResult matches it to ask for location
    // again after the user returns.
    private val requestCode = 10020
    private lateinit var emptyWidget: EmptyWidget
    // District code sent as "code"; it stays empty until a location fix succeeds and is reset to
    // empty when a fix fails.
    private var locationCode = ""
    private val locationHelper by lazy { LocationHelper(this) }
    val size = 10
    // Number of records in the most recent page, compared with size to detect the last page.
    private var lastPageCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_square)
        // The presenter is attached first because every path to data goes through
        // requestSquareList and presenter.
        presenter = LifeSquarePresenter()
        presenter?.setView(this)
        initPermission()
        initRecyclerView()
        initListeners()
        initData()
    }

    // Created on first use, so showLoading and hideLoading share one dialog; both check isShowing,
    // so calling either twice has no extra effect.
    private val loadDialog by lazy { LoadDialog(this, "") }
    override fun showLoading() {
        if (!loadDialog.isShowing) {
            loadDialog.show()
        }
    }

    override fun onSuccess() {

    }

    override fun onRefresh() {
        isRefresh = true
        // Clears any pending load-more state before the list is replaced.
        adapter.loadMoreModule.loadMoreComplete()
        //重新初始化地址,定位
        if (TextUtils.isEmpty(locationCode)) {
            // Location is restarted only when no district code is known; the list request below
            // still goes out, with an empty code if no fix has arrived yet.
            locationHelper.stopLocation()
            locationHelper.startLocation()
        }
        requestSquareList()
    }

    override fun onError(message: String?) {
        updateListState()
    }

    override fun onSuccessSquareList(bean: BaseListBean<LifeSquareBean>?) {
        // Example: a response with current 2 and 10 records makes the next load-more ask for page
        // 3 and keeps load-more open; 7 records would end it.
        current = bean?.current!!
        lastPageCount = bean?.records?.size ?: 0
        if (isRefresh) {
            //刷新，
            superMarketList.clear()
            // A refresh clears the list even when the response is empty, so the adapter then shows
            // its empty view.
            if(bean != null &&bean.records != null &&bean.records!!.isNotEmpty()){
                superMarketList.addAll(bean?.records!!)
            }
            adapter?.notifyDataSetChanged()
        } else {
            // On load-more an empty page leaves the list untouched; updateListState then ends
            // load-more because 0 is below size.
            if(bean != null &&bean.records != null &&bean.records!!.isNotEmpty()){
                superMarketList.addAll(bean?.records!!)
                adapter?.notifyDataSetChanged()
            }
        }
        updateListState()
    }

    override fun hideLoading() {
        if (loadDialog.isShowing) {
            loadDialog.dismiss()
        }
    }

    // Only shows the dialog; the first request is started by the location callback, and a denied
    // permission hides the dialog again.
    fun initData() {
        showLoading()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LifeSquareAdapter(superMarketList)
        recyclerView.adapter = adapter
        // The empty view is inflated against the RecyclerView's parent for layout params without
        // being attached, then handed to the adapter, which shows it while the list is empty.
        val inflate = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null, recyclerView.parent as ViewGroup, false
        ) as EmptyWidget
        emptyWidget = inflate
        emptyWidget.setImageAndText(
            R.mipmap.message_null,
            ResourceUtils.getString2(R.string.data_null)
        )
        adapter.setEmptyView(emptyWidget)

        //加载更多配置
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // With the not-full-page option off, load-more triggers only once a page fills the screen;
        // auto mode then fires the listener when the user scrolls to the end.
        adapter.loadMoreModule.isAutoLoadMore = true

        adapter.setOnItemClickListener { adapter, view, position ->
            //跳转至详情
            val intent = Intent(this, LifeSquareDetailActivity::class.java)
            // Name and id go under the "title" and "id" keys that LifeSquareDetailActivity reads.
            intent.putExtra("title", superMarketList.get(position).name)
            intent.putExtra("id", superMarketList.get(position).id)
            startActivity(intent)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            CompareUtils.compareLocales(tag, "setOnLoadMoreListener")
            // Append mode: the coming response is added after the existing records.
            isRefresh = false;
            requestSquareList()
        }
    }


    private fun requestSquareList() {
        val param = HashMap<String, String>() //请求的params
        param["code"] = locationCode //区域
        // A refresh always asks for page 1; otherwise it asks for the page after the last one
        // returned, e.g. current 3 gives "4".
        param["current"] = if (isRefresh) "1" else (current + 1).toString() //页码
        param["size"] = size.toString() //每页多少条
        presenter?.loadSquareList(param)
    }

    private fun initListeners() {
        iv_back.setOnClickListener { finish() }
        swipeRefreshLayout.setOnRefreshListener(this)
        // Routes location fixes to locationListener, which starts the first list request.
        locationHelper.setLocationCallback(locationListener)
    }


    // Requests coarse and fine location together and gets one combined result. If granted, it
    // starts locating and shows the dialog until a fix or failure. If denied, it hides the dialog,
    // and when the user also chose not to be asked again, it offers a dialog whose primary button
    // opens the app's settings page. The subscription is tied to the activity through
    // bindAutoDispose.
    fun requestLocation(init: Boolean) {
        rxPermissions.requestEachCombined(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).to(bindAutoDispose()).subscribe(object : Consumer<com.tbruyelle.rxpermissions3.Permission> {
            override fun accept(permission: com.tbruyelle.rxpermissions3.Permission) {
                if (!permission.granted) hideLoading()
                if (permission.granted) {
                    locationHelper.startLocation()
                    showLoading()
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    val dialog = UniversalDialog(this@LifeSquareActivity)
                    dialog.title = "提示"
                    dialog.content = ResourceUtils.getString2(R.string.home_location_prompt)
                    dialog.primaryText = ResourceUtils.getString2(R.string.home_location_start)
                    dialog.showSecondary = true
                    dialog.setPrimaryListener { openAppSettings(); dialog.dismiss() }
                    dialog.secondaryListener = DialogDismissListener(dialog)
                    dialog.show()
                }
            }
        })
    }

    // The secondary button just closes the dialog without further action.
    private class DialogDismissListener(val dialog: UniversalDialog) :
        UniversalDialog.OnSecondaryClickListener {
        override fun onClick2() {
            dialog.dismiss()
        }
    }

    private fun initPermission() {
        rxPermissions = RxPermissions(this)
        requestLocation(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings screen re-runs the permission request, which starts locating
        // if the user granted it there.
        if (requestCode == this.requestCode) {
            requestLocation(true)
        }
    }

    //定位回调监听
    private var locationListener: LocationCallback = object : LocationCallback {
        // A fix with errorCode 0 stops further updates, appends six zeros to the adCode (e.g.
        // "330106" becomes "330106000000") and requests page 1; a null location or any other error
        // code clears the code and hides the dialog.
        override fun onLocation(location: AMapLocation?) {
            if(location != null){
                CompareUtils.compareLocales(tag, "location.errorCode " + location.errorCode)
                if (location.errorCode == 0) {
                    locationHelper.stopLocation()//关闭定位
                    locationCode = location.adCode + "000000"
                    isRefresh = true
                    requestSquareList()
                } else {
                    locationCode = ""
                    hideLoading()
                }
            } else {
                locationCode = ""
                hideLoading()
            }

        }
    }


    // Called after both success and error, so neither the pull-to-refresh spinner nor the
    // load-more footer stays active after a response.
    private fun updateListState() {
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout!!.isRefreshing = false
        }
        if (adapter!!.loadMoreModule.isLoading) {
            // Compares the last page's record count with size (10): a short page ends load-more.
            if (lastPageCount < size) {
                adapter!!.loadMoreModule.loadMoreEnd()
            } else {
                adapter!!.loadMoreModule.loadMoreComplete()
            }
        }
    }


   private fun openAppSettings() {
        try {
            // Opens this app's system details page, where permissions can be changed; the result
            // comes back to onActivityResult under requestCode.
            val packageURI = Uri.parse("package:$packageName")
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
            startActivityForResult(settingsIntent, requestCode)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

}
