/*
 * Lists the user's shipping addresses in a RecyclerView, loaded through ShippingAddressPresenter2.
 * The list reloads on a swipe, and again when the add or edit screen returns RESULT_OK. The same
 * addressList object is given to ShippingAddressAdapter and refilled in onSuccess, so
 * notifyDataSetChanged shows the new data. When the screen is opened with needResult, tapping an
 * item returns that address to the caller and finishes. The edit button works in both modes.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dj.dianji.R
import com.dj.dianji.adapter.ShippingAddressAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.widget.EmptyWidget
import app.contract.ShippingAddressView
import app.presenter.ShippingAddressPresenter2
import app.util.ResourceUtils
import app.core.common.util.ToastUtils
import java.io.Serializable

/**
 * 收货地址 Activity
 */
class ShippingAddressActivity : BaseMVPActivity<ShippingAddressPresenter2>(), ShippingAddressView {

    var current: Int = 0
    var size: Int = 10
    var handle = Handler()
    /**
     * The adapter holds this same list object. It must be changed in place and never replaced, or
     * the adapter keeps showing the old list.
     */
    private var addressList = ArrayList<ShippingAddressBean>()
    lateinit var adapter: ShippingAddressAdapter
    /**
     * Read from the launching intent's needResult extra. It decides whether tapping an item
     * returns an address.
     */
    private var needResult: Boolean = false

    /**
     * Both request codes lead to the same reload in onActivityResult.
     */
    private var ADD_CODE = 10040
    private var EDIT_CODE = 10041

    private lateinit var emptyWidget: EmptyWidget


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_address)
        mPresenter = ShippingAddressPresenter2()
        mPresenter?.init(this)
        needResult = intent.getBooleanExtra("needResult", false)
        // The adapter must exist before initListeners attaches click handlers to it, and before
        // the first load.
        initRecyclerView()
        initListeners()
        initData()
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ShippingAddressAdapter(addressList)
        recyclerView.adapter = adapter
        val inflater = LayoutInflater.from(this)
        val group = recyclerView.parent as ViewGroup

        // Inflated with the RecyclerView's parent for layout params but not attached to it. The
        // adapter shows it when the list is empty.
        emptyWidget = inflater.inflate(R.layout.layout_data_null, group, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.address_null, ResourceUtils.getString2(R.string.address_null))
        adapter.setEmptyView(emptyWidget)

        // Registers tv_edit so that taps on it reach the item-child click listener.
        adapter.addChildClickViewIds(R.id.tv_edit)
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { onRefresh() }
        findViewById<ImageView>(R.id.iv_add_address).setOnClickListener {
            val intent = Intent(this, AddressAddOrEditActivity::class.java)
            intent.putExtra("isAdd", true)
            startActivityForResult(intent, ADD_CODE)
        }
        if (needResult) {
            // This listener is only set when needResult is true, so otherwise tapping an item does
            // nothing.
            adapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent()
                // The chosen bean goes back under the address extra as a Serializable.
                intent.putExtra("address", addressList[position] as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_edit) {
                val intent = Intent(this, AddressAddOrEditActivity::class.java)
                intent.putExtra("address", addressList[position] as Serializable)
                // isAdd set to false, together with the address extra, tells the edit screen which
                // entry to change.
                intent.putExtra("isAdd", false)
                startActivityForResult(intent, EDIT_CODE)
            }
        }
    }

    fun initData() {
        loadAddressList()
    }

    fun onRefresh() {
        loadAddressList()
    }




    override fun onError(message: String?) {
        if (message.isNullOrEmpty()) return
        ToastUtils.showError(this, message)
    }

    override fun onSuccess(bean: ShippingAddressBean?) {
        bean ?: return
        // An empty addressList becomes a new empty list, so the empty view appears.
        val list =
            if (bean.addressList.size > 0) bean.addressList as ArrayList<ShippingAddressBean>
            else ArrayList<ShippingAddressBean>()
        // The list is cleared and refilled rather than replaced, so the adapter's reference stays
        // current.
        addressList.clear()
        addressList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun onSuccess() {}

    private fun loadAddressList() {
        mPresenter?.loadShippingAddress()
    }

    override fun showLoading() {
        // The swipe spinner serves as the loading indicator for every load, including the first.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    override fun hideLoading() {
        // Runs the interface's default hideLoading first, then stops the spinner.
        super<ShippingAddressView>.hideLoading()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the list unchanged. For example, backing out of
        // the add screen causes no reload.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            ADD_CODE -> {
                onRefresh()
            }
            EDIT_CODE -> {
                onRefresh()
            }
        }
    }


}
