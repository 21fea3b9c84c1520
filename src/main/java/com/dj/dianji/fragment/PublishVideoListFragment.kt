/*
 * Shows one tab of published videos as a paged, pull-to-refresh list whose filter comes from the
 * state argument. Lazy loading, pull-to-refresh and load-more all go through loadVideos, which
 * builds the paging parameters and asks the presenter. The presenter replies through
 * showVideoList, onError, showLoading and hideLoading. videoList is the same list the adapter
 * shows, so changing it and then notifying the adapter updates the rows. Stopping a video goes
 * from a row tap to the confirm dialog, then to presenter.toggleVideoStatus and
 * onVideoActionResult, which posts a VideoStatusEvent that every tab instance picks up in
 * bindRecordEvents.
 */
package com.dj.dianji.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.dianji.R
import com.dj.dianji.activity.PublishVideoRecordDetailActivity
import com.dj.dianji.activity.VideoPlayActivity
import com.dj.dianji.adapter.PublishVideoListAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import app.contract.VideoListView
import app.event.VideoStatusEvent
import app.presenter.VideoListPresenter
import app.rx.RxBus
import app.util.ResourceUtils
import io.reactivex.rxjava3.functions.Consumer
import app.core.common.util.ToastUtils

/**
 * 视频列表Fragment
 */
class PublishVideoListFragment : BaseMVPLazyFragment<VideoListPresenter>(), VideoListView{
    // 控件
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    // 视频列表适配器
    private lateinit var adapter: PublishVideoListAdapter
    // 空布局
    private lateinit var emptyWidget: EmptyWidget
    // 停止投放加载动画
    private var loadDialog : LoadDialog?=null
    // 当前页码
    private var currentPage = 0
    // 页大小
    private var pageSize = 10
    // 视频列表
    private val videoList = ArrayList<VideoBean>()
    // 状态
    private var state = 0
    // 列表刷新监听
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Pull-to-refresh always restarts from page 1 through onRefresh.
        onRefresh()
    }

    companion object{
        const val ARGS_STATE = "state"

        fun createInstance(state:Int):PublishVideoListFragment{
            val fragment = PublishVideoListFragment()
            val bundle = Bundle()
            // The Int is stored with putSerializable, and onCreate reads it back with getInt.
            bundle.putSerializable(ARGS_STATE,state)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = VideoListPresenter()
        presenter?.view = this
        arguments?.run {
            // The state defaults to 0 when no argument was set, and it picks both the request type
            // and how status events are handled.
            state = this.getInt(ARGS_STATE, 0)
        }
        // The subscription starts in onCreate, so a tab keeps getting status events from sibling
        // tabs even while its page is not shown.
        bindRecordEvents()
    }

    /**
     * 监听视频投放状态变化
     */
    private fun bindRecordEvents() {
        RxBus.getInstance().toObservable(VideoStatusEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(object :Consumer<VideoStatusEvent>{
                override fun accept(event: VideoStatusEvent) {
                    // For state 0 the matching rows are only patched in place. States 1 and 2
                    // reload their whole list when the event comes from tab 0.
                    when(state){
                        0->{
                            for (video in videoList){
                                if (video.id == event.id){
                                    video.yn = event.yn
                                    // Every row with a matching id is updated, and indexOf gives
                                    // the adapter position of that row.
                                    adapter.notifyItemChanged(videoList.indexOf(video))
                                }
                            }
                        }
                        1,2->{
                            // The posting tab gets its own event too. A stop made in tab 1 posts
                            // allTab false, so tab 1 just patches the row it already changed,
                            // while tab 0 also gets the event and patches its copy.
                            if (event.allTab){
                                onRefresh()
                            }else{
                                for (video in videoList){
                                    if (video.id == event.id){
                                        video.yn = event.yn
                                        adapter.notifyItemChanged(videoList.indexOf(video))
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater?.inflate(R.layout.fragment_publish_video_list,null)
        initViews(view!!)
        return view
    }

    fun initViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(refreshListener)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        adapter = PublishVideoListAdapter(videoList)
        recyclerView.adapter = adapter
        val inflater = LayoutInflater.from(hostContext)
        // The empty view is inflated against the RecyclerView's parent so it gets layout params,
        // but it is not attached there, because the adapter shows it.
        emptyWidget = inflater.inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.video_null, ResourceUtils.getString(R.string.record_video_null))
        adapter.setEmptyView(emptyWidget)
        // 设置加载更多
        adapter.loadMoreModule.isEnableLoadMore = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more keeps the current page, and loadVideos then moves it on by one.
            loadNextPage()
        }
        // These child ids must match the branches in itemClickListener, or taps on those views are
        // not delivered.
        adapter.addChildClickViewIds(R.id.rl_video_play,R.id.tv_stop_video,R.id.ll_video_info)
        adapter.setOnItemChildClickListener(itemClickListener)
    }

    override fun lazyLoadData() {
        loadVideos(true)
    }

    fun onRefresh(){
        loadVideos(true)
    }

    private fun loadNextPage(){
        loadVideos(false)
    }

    private fun loadVideos(refresh:Boolean){
        // Pages are 1-based. A refresh sets 0, and the increment makes it 1. A later load-more
        // goes from 1 to 2, and so on.
        if (refresh){
            currentPage = 0
        }
        currentPage++
        val params = hashMapOf<String,String>()
        params["current"] = currentPage.toString()
        params["size"] = pageSize.toString()
        // The type sent is the state as text. Any other state sends no type parameter.
        when(state){
            0->{
                params["type"] = "0"
            }
            1->{
                params["type"] = "1"
            }
            2->{
                params["type"] = "2"
            }
        }
        // The refresh flag is passed on so the presenter can hand it back to showVideoList, which
        // decides whether to clear the list.
        presenter?.loadVideos(refresh,params)
    }


    // 列表点击事件
    private val itemClickListener = object :OnItemChildClickListener{
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when(view.id){
                R.id.rl_video_play->{
                    val intent = Intent(hostContext,VideoPlayActivity::class.java)
                    // The adapter position is used straight as an index into videoList, so rows
                    // and list entries must stay in step.
                    intent.putExtra("videoUrl",videoList[position].videoUrl)
                    startActivity(intent)
                }
                R.id.tv_stop_video->{
                    confirmStop(position)
                }
                R.id.ll_video_info->{
                    val intent = Intent(hostContext,PublishVideoRecordDetailActivity::class.java)
                    intent.putExtra("id",videoList[position].id)
                    // The video's yn value is sent under the key "state".
                    intent.putExtra("state",videoList[position].yn)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 确认停止
     */
    private fun confirmStop(position: Int) {
        val content = "视频标题：${videoList[position].name}"
        val dialog = UniversalDialog(hostContext)
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            override fun onClick3() {
                dialog.dismiss()
            }
        })
        dialog.setPrimaryText("确定")
        dialog.setSecondaryText("取消")
        dialog.setShowSecondary(true)
        dialog.setDialogTitle("停止投放")
        dialog.setContent(content)
        dialog.setContentGravity(Gravity.CENTER)
        //点击确定事件
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            override fun onClick3() {
                // The blocking progress dialog is shown before the request and closed by
                // hideLoading.
                showStopProgress()
                // The position is captured now and comes back unchanged in onVideoActionResult,
                // which uses it to find the row to update.
                presenter?.toggleVideoStatus(position,videoList[position].id)
                dialog.dismiss()
            }
        })
        dialog.setSecondaryListener(object: UniversalDialog.OnSecondaryClickListener{
            override fun onClick2() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 显示停止视频动画
     */
    private fun showStopProgress(){
        // The dialog is created once and reused for every stop.
        if (loadDialog == null){
            loadDialog = LoadDialog(hostContext,"正在停止投放")
        }
        if(!loadDialog!!.isShowing){
            loadDialog?.show()
        }
        // Cancel is turned off so the dialog stays up until hideLoading closes it.
        loadDialog?.setCancelable(false)
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
        // hideLoading serves both list loads and stop requests, so it also closes the stop dialog.
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.e(hostContext,msg)
        }
        // A failed load-more undoes the page increment, so a retry asks for the same page. For
        // example, if page 3 fails, currentPage goes back to 2 and the retry asks for 3 again.
        if (adapter.loadMoreModule.isLoading) {
            currentPage--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun showVideoList(refresh: Boolean, videos: BaseListBean<VideoBean>?) {
        // A null or empty response is treated as an empty page.
        val tempList = if (videos!= null&& videos.records.size > 0) videos.records as ArrayList<VideoBean> else ArrayList()
        if (refresh){
            // Only a refresh replaces the list. A load-more adds to the end.
            videoList.clear()
        }
        videoList.addAll(tempList)
        if (tempList.size == 0){
            // An empty page also undoes the increment. For example, if page 4 returns nothing,
            // currentPage goes back to 3.
            currentPage--
        }
        // With pageSize 10, a page of 7 ends load-more. A full page of 10 marks it complete, so
        // one more page may be requested.
        if (tempList.size < pageSize){
            // 不足一页时结束加载更多，并隐藏底部布局
            adapter.loadMoreModule.loadMoreEnd(true)
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
        // The whole list is re-bound because a refresh may have cleared it.
        adapter.notifyDataSetChanged()
    }

    override fun onVideoActionResult(position: Int, result: ResultBean<Boolean>?) {
        result?.let {
            if (result.result){
                // On success the new yn value is written locally and the row is redrawn, with no
                // new request.
                videoList[position].yn = 10
                adapter.notifyItemChanged(position)
                val event = VideoStatusEvent()
                event.id = videoList[position].id
                event.yn = videoList[position].yn
                // allTab is true only when the stop came from tab 0, and that makes tabs 1 and 2
                // reload.
                event.allTab = state == 0
                // The event reaches every subscribed instance, including this one.
                RxBus.getInstance().post(event)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
