/*
 * Shows the user's messages in a pull-to-refresh list and reloads them through MessagePresenter
 * when the screen comes back into view or a matching publish event arrives. Every request goes
 * through requestMessages, and the presenter answers through onSuccess or onError, which fill the
 * list and stop the spinner. The needsRefresh flag is shared by the lifecycle callbacks: leaving
 * the screen (onInvisible or onPause) sets it, and the next onVisible or visible onResume clears
 * it, rereads the stored user info and reloads. The first load comes from lazyLoadData.
 */
package com.dj.dianji.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.R
import com.dj.dianji.activity.MessageDetailActivity
import com.dj.dianji.adapter.MessageAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.widget.EmptyWidget
import com.google.gson.Gson
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.rxjava3.functions.Consumer
import app.contract.MessageView
import app.event.PublishStateEvent
import app.presenter.MessagePresenter
import app.rx.RxBus
import app.util.CompareUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseMVPLazyFragment<MessagePresenter>(), MessageView, SwipeRefreshLayout.OnRefreshListener {

    private val tag = "MessageFragment"
    // Request code for the detail screen; onActivityResult reloads only for this code together
    // with RESULT_OK.
    private val mRequestCode = 1002

    private var messages: MutableList<MessageBean> = mutableListOf()

    private var needsRefresh: Boolean = false

    private var userInfo: UserInfoBean = UserInfoBean()

    private lateinit var adapter: MessageAdapter

    companion object {
        fun create(): MessageFragment {
            return MessageFragment()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Marks the list as stale so the next return to view reloads it.
        needsRefresh = true
    }

    override fun onVisible() {
        super.onVisible()
        // Cleared before reloading, so when both onVisible and onResume run on the same return,
        // only the first of them reloads.
        if (needsRefresh) {
            needsRefresh = false
            loadUserInfo()
            onRefresh()
        }

    }

    private fun loadUserInfo() {
        // Reads the stored JSON; an empty string keeps the current userInfo, otherwise Gson
        // replaces it with a newly parsed object.
        val json = PreferenceUtils.get(mContext, "user_info", "") as String
        if (json.isNotEmpty()) userInfo = Gson().fromJson(json, UserInfoBean::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MessagePresenter()
        presenter?.setView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(view)
        setupRefresh()
        subscribeEvents()
    }

    private fun requestMessages() {
        presenter?.loadMessages()
    }

    override fun lazyLoadData() {
        requestMessages()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the flag is set and the fragment counts as visible, so a resume while
        // hidden leaves the flag for the next onVisible.
        if (needsRefresh && this.isFragmentVisible2()) {
            needsRefresh = false
            loadUserInfo()
            onRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        needsRefresh = true
    }

    private fun setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    private fun subscribeEvents() {
        RxBus.getInstance().toObservable(PublishStateEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(object : Consumer<PublishStateEvent> {
                override fun accept(event: PublishStateEvent) {
                    CompareUtils.compareLocales(tag, event.toString())
                    // Only a finished event with status 1 reloads the list, and only while the
                    // fragment is visible.
                    if (event.status == 1 && event.isDone && isFragmentVisible2()) onRefresh()
                }
            })
    }

    private lateinit var emptyWidget: EmptyWidget

    private fun initRecyclerView(view: View) {
        recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        adapter = MessageAdapter(messages)

        recyclerView!!.adapter = adapter

        LayoutInflater.from(mContext).let {
            emptyWidget =
                it.inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
            emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString2(R.string.message_null))
        }
        adapter.setEmptyView(emptyWidget)

        adapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                val intent = Intent(mContext, MessageDetailActivity::class.java)
                // The detail screen gets the tapped message's typeName as title and its type as
                // id; position indexes messages, the same list the adapter holds.
                intent.putExtra("title", messages[position].typeName)
                intent.putExtra("id", messages[position].type)
                startActivityForResult(intent, mRequestCode)
            }

        })

    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater?.inflate(R.layout.fragment_message, null)
    }

    /**
     * 下拉刷新回调
     */
    override fun onRefresh() {
        requestMessages()
    }

    override fun showLoading() {
        if (swipeRefreshLayout != null) swipeRefreshLayout!!.isRefreshing = true
    }

    override fun hideLoading() {
        if (swipeRefreshLayout != null) swipeRefreshLayout!!.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return with any other result code leaves the list as it is.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            mRequestCode -> {
                // Shows the spinner before the reload, as a user pull would.
                if (swipeRefreshLayout != null) swipeRefreshLayout!!.setRefreshing(true)
                onRefresh()
            }
        }
    }

    override fun onSuccess(result: ResultBean<java.util.ArrayList<MessageBean>>?) {
        result?.let {
            // The list is cleared and refilled rather than replaced, so the adapter keeps pointing
            // at the same object; a null result leaves the old entries in place.
            messages.clear()
            messages.addAll(it.result)
            adapter.notifyDataSetChanged()
        }
        // Runs for a null result too, so the spinner stops after every reply.
        hideLoading()
    }

    override fun onError(msg: String) {
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
