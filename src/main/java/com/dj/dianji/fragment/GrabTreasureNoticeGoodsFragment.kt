/*
 * Shows the upcoming grab-treasure goods for one time slot and loads them through the presenter.
 * onCreate reads the slot bean and begin date from the arguments that create builds, along with
 * the stored area code. onViewCreated sets up the list and pull-to-refresh, and both lazyLoadData
 * and each refresh go through requestGoods. The presenter answers in onGoodsSuccess, which refills
 * the list that the adapter shares and stops the spinner; the buttons in each row open explanation
 * dialogs.
 */
package com.dj.dianji.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.R
import com.dj.dianji.adapter.GrabTreasureNoticeGoodsAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.dj.dianji.bean.GrabTreasureStateBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.UniversalDialog

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.core.common.util.ToastUtils
import app.contract.GrabTreasureGoodsView
import app.presenter.GrabGoodsPresenter
import app.util.PreferenceUtils

import kotlinx.android.synthetic.main.fragment_grab_treasure_notice_goods.*

/**
 * 抢宝商品预告列表Fragment
 */
class GrabTreasureNoticeGoodsFragment :
    BaseMVPLazyFragment<GrabGoodsPresenter>(),
    GrabTreasureGoodsView {

    // Default empty bean, kept when there is no "stateList" argument; its beginTimeValue becomes
    // the time part of startTime.
    private var stateBean: GrabTreasureStateBean = GrabTreasureStateBean()
    private lateinit var adapter: GrabTreasureNoticeGoodsAdapter
    // The adapter is built on this same list instance, so refreshGoodsList changes it in place;
    // reassigning the field would leave the adapter showing the old list.
    private var goodsItems: MutableList<GrabTreasureGoodsItemBean> = mutableListOf()
    private var goodsResult: GrabTreasureGoodsBean = GrabTreasureGoodsBean()
    private lateinit var emptyWidget: EmptyWidget
    private var areaCode: String = ""
    private var beginDate: String = ""
    private var handler: Handler = Handler()

    companion object Factory {
        @JvmStatic
        fun create(beginDate: String, stateBean: GrabTreasureStateBean) =
            GrabTreasureNoticeGoodsFragment().apply {
                // These keys must match the ones onCreate reads back.
                arguments = Bundle().apply {
                    putSerializable("stateList", stateBean)
                    putString("beginDate", beginDate)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is attached before any request; requestGoods calls the presenter through a
        // null-safe call, so without a presenter nothing loads and the spinner keeps turning.
        setPresenter(GrabGoodsPresenter())
        presenter?.setView(this)
        arguments?.getSerializable("stateList")?.let {
            stateBean = (it as GrabTreasureStateBean)
        }
        // If the key is missing, beginDate stays empty and the startTime sent begins with a space.
        arguments?.getString("beginDate", "")?.let {
            beginDate = it
        }
        // The area is read once here, so a change to the stored area reaches requests only when
        // the fragment is created again.
        areaCode = PreferenceUtils[hostContext, "last_select_area", ""] as String
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_grab_treasure_notice_goods, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initRefresh()
    }

    override fun lazyLoadData() {
        requestGoods()
    }

    override fun showLoading() {
        // The null check lets loading calls arrive while no view exists without failing.
        swipeRefreshLayout?.let {
            it.isRefreshing = true
        }
    }

    override fun hideLoading() {
        swipeRefreshLayout?.let {
            it.isRefreshing = false
        }
    }

    override fun onGoodsSuccess(result: GrabTreasureGoodsBean?) {
        // A null result keeps the previous rows, but the spinner still stops.
        if (result != null) {
            goodsResult = result
            refreshGoodsList()
        }
        hideLoading()
    }

    private fun requestGoods() {
        showLoading()
        val params: MutableMap<String, String> = hashMapOf()
        params["areaCode"] = areaCode
        // Date and slot time are joined by one space: beginDate "D" and beginTimeValue "T" give "D
        // T".
        params["startTime"] = beginDate + " " + stateBean.beginTimeValue
        presenter?.loadGoods(params)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager =
            LinearLayoutManager(hostContext)
        adapter = GrabTreasureNoticeGoodsAdapter(goodsItems)
        recyclerView.adapter = adapter
        // Inflating against the RecyclerView's parent with attachToRoot false gives the view
        // proper layout params without adding it; the adapter shows it when the list is empty.
        emptyWidget = LayoutInflater.from(hostContext)
            .inflate(
                R.layout.layout_data_null,
                recyclerView.parent as ViewGroup,
                false
            ) as EmptyWidget

        emptyWidget.setImageAndText(R.mipmap.iv_grab_treasure_notice_null, "")
        adapter.setEmptyView(emptyWidget)
        // Only these two ids reach itemClickListener; position is never read, so every row shows
        // the same dialogs.
        adapter.addChildClickViewIds(R.id.btn_publish, R.id.btn_participate_des)
        adapter.setOnItemChildClickListener(itemClickListener)
    }


    private val itemClickListener = object : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The default primary action only dismisses; the btn_publish branch replaces it with
            // one that also shows a toast.
            val dialog = UniversalDialog(hostContext)
            dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    dialog?.let {
                        it.dismiss()
                    }
                }
            })
            when (view.id) {
                R.id.btn_publish -> {
                    dialog.setPrimaryText("去认证")
                    dialog.setSecondaryText("暂时不")
                    dialog.setShowSecondary(true)
                    dialog.setDialogTitle("抢宝发布说明")
                    dialog.setContent("为保证商品的规范性、真实性目前仅支持企业认证的用户发布商品，如果是公司或个体工商户赶快去认证吧！")
                    dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                        override fun onClick3() {
                            ToastUtils.show(activity, "去认证")
                            dialog?.let {
                                it.dismiss()
                            }
                        }
                    })
                    dialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
                        override fun onClick2() {
                            ToastUtils.show(activity, "暂时不")
                            dialog?.let {
                                it.dismiss()
                            }
                        }
                    })
                    dialog.show()
                }

                R.id.btn_participate_des -> {

                    // This branch builds its own dialog and shadows the outer one, which is never
                    // shown here.
                    val dialog = UniversalDialog(hostContext)
                    dialog.setDialogTitle("抢宝参与说明")
                    dialog.setContent(
                        """
                        1.每个账号每天最多可参与3次抢宝；
                        2.每次抢宝获奖者数量和参与抢宝宝贝数量相同；
                        3.抢到宝贝后收货地址不可修改，可在我的订单查看发货状态；
                    """.trimIndent()
                    )
                    dialog.setPrimaryText("知道了")
                    dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                        override fun onClick3() {
                            dialog?.let {
                                it.dismiss()
                            }
                        }
                    })
                    dialog.show()
                }
                else -> {
                }
            }
        }
    }

    private fun refreshGoodsList() {
        // Clearing and then adding replaces the whole list, and the full notify also lets the
        // adapter switch to the empty view when no goods came back.
        goodsItems.clear()
        goodsItems.addAll(goodsResult.result)
        adapter.notifyDataSetChanged()
    }


    private fun initRefresh() {
        // Each pull repeats the request with the same parameters, because areaCode, beginDate and
        // stateBean are set only in onCreate.
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        requestGoods()
    }
}
