/*
 * Lets the user pick one to three evaluation remarks for an order and submit them through
 * EvaluatePresenter. onCreate reads the order id, binds the presenter and asks it to load remarks,
 * and onEvaluateListSuccess fills evaluateList, the same list instance the adapter displays. Row
 * clicks flip each bean's isChecked flag and keep selectList in step with the checked beans.
 * submitEvaluate sends the selected keys as one comma-joined string, and evaluateSubmitSuccess
 * broadcasts a ListPositionEvent and closes the screen.
 */
package com.dj.dianji.activity.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.R
import com.dj.dianji.adapter.EvaluateAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.EvaluateBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.LoadDialog
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.contract.EvaluateView
import app.event.ListPositionEvent
import app.presenter.EvaluatePresenter
import app.rx.RxBus
import app.util.ResourceUtils

/**
 * Acts as the EvaluateView for its presenter, so the presenter's results come back through the
 * override methods below.
 */
class EvaluateActivity : BaseMVPActivity<EvaluatePresenter?>(), EvaluateView {

    lateinit var adapter: EvaluateAdapter
    private lateinit var emptyWidget: EmptyWidget
    private var loadingDialog: LoadDialog? = null

    /**
     * The adapter keeps this exact list, so it must be changed in place with clear and addAll
     * rather than reassigned.
     */
    private var evaluateList = arrayListOf<EvaluateBean>()
    /**
     * Holds the same bean objects as evaluateList, so remove finds a bean by equality and stays in
     * step with its isChecked flag.
     */
    private var selectList = arrayListOf<EvaluateBean>()

    private var orderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)

        presenter = EvaluatePresenter()
        presenter?.setView(this)

        // The launching intent must carry an orderId string extra, because a missing extra makes
        // this cast throw.
        orderId = intent.getStringExtra("orderId") as String

        initViews()
        initData()
    }

    fun initViews() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = EvaluateAdapter(evaluateList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Runs before any data exists, so the list starts at full height with no card background
        // until remarks arrive.
        updateListLayout()

        emptyWidget = (LayoutInflater.from(this).inflate(
                R.layout.layout_data_null,
                findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false
        ) as EmptyWidget).apply {
            setImageAndText(R.mipmap.message_null, ResourceUtils.getString2(R.string.data_null))
        }
        adapter.setEmptyView(emptyWidget)

        adapter.addChildClickViewIds(R.id.ll_name)
        adapter.setOnItemChildClickListener(itemChildClickListener)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_confirm_evaluate).setOnClickListener {
            // Repeated fast taps are dropped so that a single press does not send the same
            // submission twice.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            submitEvaluate()
        }
    }

    fun initData() {
        presenter?.loadEvaluates()
    }

    /**
     * A full list wraps its content on a card background, while an empty one fills the parent so
     * the empty view has room; call it after each change to evaluateList.
     */
    fun updateListLayout() {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (evaluateList.size > 0) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            findViewById<RecyclerView>(R.id.recyclerView).background = ResourceUtils.getDrawable2(R.mipmap.bg_card)
        } else {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            findViewById<RecyclerView>(R.id.recyclerView).background = null
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutParams = layoutParams
    }

    /**
     * Child clicks come through OnItemChildClickListener.onItemChildClick; rows are matched here only by
     * the R.id.ll_name child id.
     */
    private val itemChildClickListener = object : OnItemChildClickListener {
        // A checked row is always unchecked, but an unchecked row is checked only while fewer than
        // three are selected. For example, with three selected, a tap on a fourth row only shows
        // the limit toast and changes nothing.
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id == R.id.ll_name) {
                if (evaluateList[position].isChecked) {
                    evaluateList[position].isChecked = !evaluateList[position].isChecked
                    selectList.remove(evaluateList[position])
                    adapter.notifyDataSetChanged()
                } else {
                    if (selectList.size >= 3) {
                        ToastUtils.showToast(this@EvaluateActivity, "最多3个评语哦")
                    } else {
                        evaluateList[position].isChecked = !evaluateList[position].isChecked
                        selectList.add(evaluateList[position])
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun submitEvaluate() {
        if (selectList.size <= 0) {
            ToastUtils.showToast(this, "最少1个评语哦")
            return
        }
        // With selected keys a, b and c, orderEvaluate becomes "a,b,c", in the order the rows were
        // picked and with no trailing comma.
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        var evaluate = ""
        for (i in selectList.indices) {
            evaluate += selectList[i].key
            if (i != selectList.size - 1) {
                evaluate += ","
            }
        }
        params["orderEvaluate"] = evaluate
        presenter?.submitEvaluate(orderId, params)
    }

    override fun evaluateSubmitSuccess(orderId: String, msg: String?) {
        // The event is posted before finish so subscribers receive this order id as its label.
        val index = ListPositionEvent()
        index.index = 1
        index.count = 4
        index.label = orderId
        RxBus.getInstance().post(index)
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showToast(this, msg)
        }
        finish()
    }

    override fun onEvaluateListSuccess(result: ResultBean<ArrayList<EvaluateBean>>?) {
        if (result != null) {
            // A null or empty result leaves the current list and selection unchanged. On new data
            // selectList is cleared because the old checked beans are no longer shown.
            if (result.result.isNotEmpty()) {
                evaluateList.clear()
                selectList.clear()
                evaluateList.addAll(result.result)
                adapter.notifyDataSetChanged()
                updateListLayout()
            }
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showToast(this, msg)
        }
    }

}
