/*
 * Shows the user's followed accounts as a paged, searchable list in which each row can be followed
 * or unfollowed. Search, pull-to-refresh and load-more all go through requestData. It sends the
 * page counter, the page size and the trimmed search text to the presenter. The presenter's
 * onSuccess and onError callbacks fill attentionList, set the adapter's load-more state and resize
 * the list. A follow button flips its row at once and asks the presenter to follow or unfollow;
 * resetItem flips the row back when called, and hideLoading closes the dialog shown during the
 * request.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.R
import com.dj.dianji.adapter.MyAttentionAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.MyAttentionBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.LoadDialog

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.core.common.util.ToastUtils
import app.contract.AttentionView
import app.presenter.FollowPresenter
import app.util.AppUtils
import app.util.ResourceUtils

/**
 * @Class MyAttentionActivity
 * @Description 我的关注页
 */
class MyAttentionActivity : BaseMVPActivity<FollowPresenter>(), AttentionView {

    /**
     * At most one dialog is kept, because showLoadDialog dismisses the previous one before showing
     * a new one.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * always keeps the same list object.
     */
    var attentionList = ArrayList<MyAttentionBean>()
    private lateinit var emptyWidget: EmptyWidget
    lateinit var adapter: MyAttentionAdapter
    /**
     * Number of the last page requested. It is 0 before the first request.
     */
    var current = 0
    var size = 10
    var handle = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_attention)
        mPresenter = FollowPresenter()
        mPresenter?.setView(this)
        // initRecyclerView comes first because the listeners and the first request use adapter,
        // which it sets.
        initRecyclerView()
        initListeners()
        initData()
    }

    fun initData() {
        requestData(true)
    }

    /**
     * 初始化监听事件
     */
    fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The keyboard's search key reloads from page 1 with the current text. Returning false
        // leaves the event unconsumed, so default handling also runs.
        findViewById<EditText>(R.id.et_attention_search)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestData(true)
                    AppUtils.hideKeyboard(findViewById(R.id.et_attention_search))
                }
                false
            }

        findViewById<EditText>(R.id.et_attention_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = p0.toString()
                // Whitespace-only text counts as empty here, matching the trim in getSearchText.
                if(text.trim().isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        // Clearing the text does not reload, so the list keeps its filtered results until the next
        // search or refresh.
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener{
            findViewById<EditText>(R.id.et_attention_search).text.clear()
            AppUtils.hideKeyboard(findViewById(R.id.et_attention_search))
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }
    }

    fun onRefresh() {
        this.requestData(true)
    }

    override fun showToast(msg: String) {
        ToastUtils.show(this,msg)
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        requestData(false)
    }

    fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@MyAttentionActivity)
        adapter = MyAttentionAdapter(attentionList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = this@MyAttentionActivity.adapter
        updateListLayout()
        emptyWidget = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null,ResourceUtils.getString2(R.string.data_null))
        adapter.setEmptyView(emptyWidget)
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true

        // 设置加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        });
        
        // Only clicks on the follow button in a row reach the listener below.
        adapter.addChildClickViewIds(R.id.btn_attention)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as MyAttentionBean
                // The row flips before the request is sent, and its change is passed to the
                // adapter with payload 1.
                item.isAttention = !item.isAttention
                adapter.notifyItemChanged(position,1)
                if(item.isAttention) {
                    showLoadDialog("正在关注")
                }else{
                    showLoadDialog("正在取消")
                }
                // Sends the new state: true to follow, false to unfollow.
                mPresenter?.toggleFollow(item.id,item.isAttention)

            }
        })
    }

    override fun onSuccess(isClear:Boolean, all: BaseListBean<MyAttentionBean>?) {
        var list: ArrayList<MyAttentionBean> = ArrayList()
        if (all != null) {
            if(all.records.size>0) {
                list = all.records as ArrayList<MyAttentionBean>
            }
        }
        if(isClear) {
            // Only a fresh load updates the count in the title. Example: a total of 12 shows as
            // the title text followed by （12）. If all is null, the concatenation shows "null" in
            // its place.
            findViewById<TextView>(R.id.tv_title).text = ResourceUtils.getString2(R.string.my_attention_title)+"（"+all?.total+"）"
            attentionList.clear()
        }
        attentionList.addAll(list)
        // An empty page gives its number back, so the next load-more asks for that page again.
        if(list.size==0)current--
        if(list.size<size) {
            // Fewer than size records means there is no further page. Passing true also hides the
            // end-of-list footer.
            adapter.loadMoreModule.loadMoreEnd(true)
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()
        // Must run after attentionList is updated, since it chooses the layout from the list size.
        updateListLayout()
    }

    override fun onError(all: String?) {
        // Only a failing load-more steps the page back. A failed refresh leaves current at 1.
        if (adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
        if(!all.isNullOrEmpty()) {
            ToastUtils.show(this,all)
        }
    }


    /**
     * Flips back every entry with this id whose state still equals isAttention, so an entry that
     * has since changed again is left alone. Example: a row flipped to true and then reset with
     * (id, true) returns to false.
     */
    override fun resetItem(authorId: String, isAttention: Boolean) {
        for (attention in attentionList) {
            if (attention.id == authorId && attention.isAttention == isAttention) {
                attention.isAttention = !isAttention
                adapter.notifyItemChanged(attentionList.indexOf(attention),1)
            }
        }
    }

    /**
     * With rows, the list wraps its content on the card background. When empty, it fills its
     * parent with no background so the empty view takes the full space. The params are
     * LinearLayout ones, which assumes the RecyclerView's parent is a LinearLayout.
     */
    fun updateListLayout(){
        val rvLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if(attentionList.size>0) {
            rvLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<RecyclerView>(R.id.recyclerView).background = ResourceUtils.getDrawable2(R.mipmap.bg_card)
        } else{
            rvLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<RecyclerView>(R.id.recyclerView).background = null
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutParams = rvLayoutParams
    }

    fun showLoadDialog(text:String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this,text)
        loadDialog?.show()
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    /**
     * Also closes the follow dialog, so one call ends both a list load and a follow request.
     */
    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        loadDialog?.dismiss()
    }


    /**
     * 请求数据
     */
    fun requestData(isClear: Boolean) {
        // Refresh and search restart at page 1, and load-more asks for current + 1.
        if(isClear)current = 0
        this.current++
        val paramsMap = HashMap<String, String>()
        paramsMap["current"] = current.toString()
        paramsMap["size"] = size.toString()
        paramsMap["name"] = getSearchText()
        mPresenter?.loadAttentions(isClear,paramsMap)
    }

    /**
     * Trimmed, so a query of only spaces is sent as an empty name.
     */
    fun getSearchText(): String {
        return findViewById<EditText>(R.id.et_attention_search).text.toString().trim()
    }

    override fun onSuccess() {
    }
}
