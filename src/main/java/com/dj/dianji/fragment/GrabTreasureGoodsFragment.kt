/*
 * Shows the goods list for one grab-treasure time slot and handles the actions on each card.
 * newInstance stores the slot's date and state bean as arguments. onCreate attaches the presenter,
 * reads those arguments and subscribes to RxBus events. onViewCreated builds the adapter over the
 * shared goodsList. lazyLoadData asks the presenter for goods, and the reply comes back through
 * onGoodsSuccess into updateGoodsList. Card buttons either open another activity with the tapped
 * item, or call presenter.loadResult, whose answer arrives in onSuccess or onError and is shown in
 * a dialog.
 */
package com.dj.dianji.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.dianji.R
import com.dj.dianji.activity.GrabTreasureAddGoodsFirstActivity
import com.dj.dianji.activity.GrabTreasureDetailActivity
import com.dj.dianji.activity.GrabTreasureWinnerActivity
import com.dj.dianji.activity.InvitationActivity
import com.dj.dianji.activity.order.GoodsDetailActivity
import com.dj.dianji.adapter.GrabTreasureGoodsAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.dj.dianji.bean.GrabTreasureStateBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import app.contract.GrabTreasureView
import app.event.CountEvent
import app.event.TabChangeEvent
import app.presenter.GrabTreasurePresenter
import app.rx.RxBus
import app.core.common.util.LogUtil
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.core.common.util.ToastUtils
import io.reactivex.rxjava3.functions.Consumer

/**
 * 抢宝-商品列表内容页
 */
class GrabTreasureGoodsFragment : BaseMVPLazyFragment<GrabTreasurePresenter>(), GrabTreasureView {
    private val tag = "GrabTreasureGoodsFragment"

    /**
     * Starts as an empty bean and is replaced in onCreate when the arguments hold one. Its state
     * is copied onto goods items, its beginTimeValue forms the request's startTime, and it is
     * passed to the detail and winner screens.
     */
    private var stateBean = GrabTreasureStateBean()
    /**
     * The adapter is built on this same list instance, so positions from click callbacks index it
     * directly. Any change to it needs adapter.notifyDataSetChanged afterwards.
     */
    val goodsList: ArrayList<GrabTreasureGoodsItemBean> = ArrayList()
    /**
     * Assigned only in initRecyclerView. Code that touches it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: GrabTreasureGoodsAdapter
    lateinit var emptyWidget: EmptyWidget
    /**
     * Holds the latest goods response. It is replaced only when onGoodsSuccess gets a non-null
     * bean.
     */
    private var goodsBean: GrabTreasureGoodsBean = GrabTreasureGoodsBean()

    init {
        Handler()
    }

    private var areaCode = ""
    /**
     * Filled from the "beginDate" argument, defaulting to "" when the argument is missing.
     */
    private var beginDate = ""

    /**
     * Builds a new UniversalDialog on every click, with a default primary button that only
     * dismisses. Only the publish branch configures and shows it.
     */
    private val itemClickListener: OnItemChildClickListener = object : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val dialog = UniversalDialog(hostContext)
            dialog.setPrimaryListener(
                object : UniversalDialog.OnPrimaryClickListener {
                    override fun onClick3() {
                        dialog.dismiss()
                    }
                }
            )
            when (view.id) {
                R.id.iv_product_image, R.id.ll_goods_info -> {
                    val intent = Intent(hostContext, GoodsDetailActivity::class.java)
                    intent.putExtra("type", "2")
                    var grabTreasureGoodsItemBean: GrabTreasureGoodsItemBean =
                        goodsList[position]
                    intent.putExtra("id", grabTreasureGoodsItemBean.promotionId)
                    startActivity(intent)
                }
                R.id.btn_publish -> {
                    // The primary button opens the first add-goods screen. The secondary button
                    // shows a toast and closes the dialog.
                    dialog.setPrimaryText("去发布")
                    dialog.setSecondaryText("暂时不")
                    dialog.setShowSecondary(true)
                    dialog.setDialogTitle("抢宝发布说明")
                    dialog.setContent("为保证商品的规范性、真实性目前仅支持企业认证的用户发布商品，如果是公司或个体工商户赶快去认证吧！")
                    // Replaces the default dismiss-only primary listener set above.
                    dialog.setPrimaryListener(
                        object : UniversalDialog.OnPrimaryClickListener {
                            override fun onClick3() {
                                startActivity(
                                    Intent(
                                        hostContext,
                                        GrabTreasureAddGoodsFirstActivity::class.java
                                    )
                                )
                                dialog.dismiss()
                            }
                        }
                    )
                    dialog.setSecondaryListener(
                        object : UniversalDialog.OnSecondaryClickListener {
                            override fun onClick2() {
                                ToastUtils.show(activity, "暂时不")
                                dialog.dismiss()
                            }
                        }
                    )
                    dialog.show()
                }
                //进入抢宝
                R.id.btn_enter_wait -> {
                    val intent = Intent(hostContext, GrabTreasureDetailActivity::class.java)
                    // Both this branch and the free-treasure branch open the same detail activity
                    // with identical extras: the tapped item and the slot's stateBean.
                    intent.putExtra("data", goodsList[position])
                    intent.putExtra("stateBean", stateBean)
                    startActivity(intent)
                }
                //查看中奖
                R.id.btn_winner_list -> {
                    val intent = Intent(hostContext, GrabTreasureWinnerActivity::class.java)
                    intent.putExtra("data", goodsList[position])
                    intent.putExtra("stateBean", stateBean)
                    startActivity(intent)
                }
                //我要抢宝
                R.id.btn_free_treasure -> {
                    val intent = Intent(hostContext, GrabTreasureDetailActivity::class.java)
                    intent.putExtra("data", goodsList[position])
                    intent.putExtra("stateBean", stateBean)
                    startActivity(intent)
                }
                //报名资格（立即报名）
                R.id.btn_qualificate -> {
                    // The loading dialog stays up until the presenter calls back onSuccess or
                    // onError, and each of those hides it.
                    showLoading()
                    presenter?.loadResult()
                }
            }
        }
    }

    /**
     * Returns without change when the response has no result list. Otherwise it copies the list
     * and applies the slot state. Example: items with states 0, 1, 1 and stateBean.state 2 end up
     * as 0, 2, 2. Because it calls adapter, it must run after initRecyclerView.
     */
    fun updateGoodsList() {
        if (goodsBean.result == null || goodsBean.result.size < 0) {
            return
        }
        goodsList.clear()
        goodsList.addAll(goodsBean.result)
        // Every goods item takes the slot's state; the tips card (state 0) keeps its own.
        goodsList.forEach {
            if (it.state != 0) it.state = stateBean.state
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Packs the slot state as a Serializable and the date as a String. onCreate reads them
         * back under the same keys, "stateBean" and "beginDate".
         */
        @JvmStatic
        fun newInstance(
            beginDate: String,
            stateBean: GrabTreasureStateBean
        ): GrabTreasureGoodsFragment {
            val fragment = GrabTreasureGoodsFragment()
            val args = Bundle()
            args.putSerializable("stateBean", stateBean)
            args.putString("beginDate", beginDate)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Written only by the TabChangeEvent handler in subscribeEvents.
     */
    private var qualified = false

    //订阅抢宝状态和标签切换事件
    fun subscribeEvents() {
        // Called from onCreate, so both subscriptions start before the view and adapter exist.
        // Each stream passes through bindAutoDispose before subscribing.
        RxBus.getInstance().toObservable(CountEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(
                object : Consumer<CountEvent> {
                    // A CountEvent's count is applied as the new state of every goods item, so all
                    // buttons switch together; the tips card (state 0) keeps its own.
                    override fun accept(event: CountEvent) {
                        LogUtil.log(tag, "${event.count}")
                        // Example: a count of 3 turns items with states 0, 1, 2 into 0, 3, 3.
                        goodsList.forEach {
                            if (it.state != 0) it.state = event.count
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            )

        RxBus.getInstance().toObservable(TabChangeEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(
                object : Consumer<TabChangeEvent> {
                    override fun accept(event: TabChangeEvent) {
                        LogUtil.log(tag, "$event")
                        // selectTab 2 sets qualified to true, and any other tab sets it to false.
                        qualified = event.selectTab == 2
                    }
                }
            )
    }

    fun initRecyclerView() {
        // requireView throws when the fragment has no view, so this method depends on being called
        // from onViewCreated or later.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        adapter =
            GrabTreasureGoodsAdapter(goodsList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The list's parent is passed only so the widget gets matching layout params; attachToRoot
        // is false. The adapter shows this widget in place of rows when goodsList is empty.
        emptyWidget = LayoutInflater.from(hostContext).inflate(
            R.layout.layout_data_null,
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .parent as ViewGroup, false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.iv_grab_treasure_null, "")
        adapter.setEmptyView(emptyWidget)

        // Only the views registered here reach itemClickListener. A new clickable view on a card
        // must be added both here and in the when block.
        adapter.addChildClickViewIds(
            R.id.btn_qualificate, R.id.btn_enter_wait, R.id.btn_winner_list,
            R.id.btn_free_treasure, R.id.btn_publish, R.id.iv_product_image, R.id.ll_goods_info
        )
        adapter.setOnItemChildClickListener(itemClickListener)
    }

    /**
     * A null response is ignored, so the list already on screen stays.
     */
    override fun onGoodsSuccess(goods: GrabTreasureGoodsBean?) {
        if (goods != null) {
            goodsBean = goods
            updateGoodsList()
        }
    }

    override fun onError(message: String?) {
        hideLoading()
        // A null or empty message only hides the loading dialog, with no toast.
        if (!message.isNullOrEmpty())
            ToastUtils.show(hostContext, message)
    }

    /**
     * A true result shows the confirmation dialog with a single dismiss button. False, a null
     * result or a null bean shows the not-qualified dialog, whose primary button opens
     * InvitationActivity.
     */
    override fun onSuccess(bean: ResultBean<Boolean>?) {
        hideLoading()
        //【用户未推荐1名APP用户注册】去推荐
        val dialog = UniversalDialog(hostContext)
        if (bean?.result == true) {

            dialog.setIconRes(R.mipmap.icon_correct)
            dialog.setImageDesc("已具备资格")
            dialog.setImageDescColor(ResourceUtils.getColor(R.color.green))
            dialog.setContent("你已在本自然月内推荐1名APP用户注册成功")
            dialog.setPrimaryText("知道了")
            dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    dialog.dismiss()
                }
            })
        } else {
            dialog.setIconRes(R.mipmap.icon_error)
            dialog.setImageDesc("未具备资格")
            dialog.setImageDescColor(ResourceUtils.getColor(R.color.orange_yellow))
            dialog.setContent("你未在本自然月内推荐1名APP用户注册成功")
            dialog.setShowSecondary(true)
            dialog.setSecondaryText("暂时不")
            dialog.setPrimaryText("去推荐")
            dialog.show()
            dialog.setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
                override fun onClick2() {
                    dialog.dismiss()
                }
            })
            dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    startActivity(Intent(hostContext, InvitationActivity::class.java))
                    dialog.dismiss()
                }
            })
        }
        dialog.show()
    }

    private var loadDialog: LoadDialog? = null

    /**
     * The presenter is created and attached before any arguments are read or events subscribed, so
     * presenter calls made later see an attached view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = GrabTreasurePresenter()
        presenter?.attachView(this)
        // Casts the argument to GrabTreasureStateBean. When the key is absent, the default
        // stateBean stays.
        arguments?.getSerializable("stateBean")?.let {
            stateBean = it as GrabTreasureStateBean
        }
        arguments?.getString("beginDate", "")?.let {
            beginDate = it
        }
        subscribeEvents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initData()
    }

    fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout's root does not get layout params from the
        // container.
        return inflater?.inflate(R.layout.fragment_grab_treasure_goods, null)
    }

    override fun lazyLoadData() {
        // Reads the area last saved under "last_select_area", defaulting to "" when none is
        // stored, and casts it to String.
        areaCode = PreferenceUtils.get(
            hostContext,
            "last_select_area", ""
        ) as String
        val map =
            HashMap<String, String>()
        map["areaCode"] = areaCode
        // Joins the date and the slot time with one space. With beginDate D and beginTimeValue T,
        // startTime is "D T".
        map["startTime"] = beginDate + " " + stateBean.beginTimeValue
        presenter?.loadGoods(map)
    }

    /**
     * Creates one LoadDialog the first time and reuses it afterwards. It calls show only when the
     * dialog is not already showing, so repeated calls do not show it twice.
     */
    fun showLoading() {
        if (loadDialog == null) {
            loadDialog = LoadDialog(hostContext, "正在查询")
        }
        if (loadDialog?.isShowing == false) {
            loadDialog?.show()
        }
    }

    fun hideLoading() {
        // Does nothing when showLoading has never created the dialog.
        loadDialog?.dismiss()
    }

}
