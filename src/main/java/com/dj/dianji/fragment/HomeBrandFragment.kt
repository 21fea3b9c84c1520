/*
 * Shows a vertically paged feed of brand videos and plays one item at a time through a single
 * shared list player, whose TextureView container moves into whichever page is selected. The
 * presenter returns pages of items, and onSuccess appends them to videoList. Each item's URL is
 * registered with the player under a random uid stored in urlIds by list index, so moveTo can
 * switch playback by position. The pager layout manager's callbacks attach and detach the player
 * and prefetch the next page when fewer than three items remain. Lifecycle callbacks and RxBus
 * events go through setPausedState, which records isPaused and pauses or resumes playback. The
 * player is created in onCreate, before any view exists, and released in onDestroy.
 */
package com.dj.dianji.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.SparseArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.TrackInfo
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.activity.WebViewActivity
import com.dj.dianji.activity.order.GoodsDetailActivity
import com.dj.dianji.adapter.HomeBrandPlayerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoPlayBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.RecyclerViewEmptySupport
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalChooseDialog
import com.dj.dianji.widget.recyclemanager.PagerLayoutManager

import app.contract.VideoPlayListView
import app.event.HomeVisibilityEvent
import app.event.ItemSelectEvent
import app.event.PublishStateEvent
import app.event.SwitchEvent
import app.event.TabChangeEvent
import app.presenter.VideoPresenter3
import app.rx.RxBus
import app.ui.callback.ViewEventListener
import app.ui.dialog.TextDescDialog
import app.core.common.util.LogUtil
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.util.TimeUtils

import app.core.common.util.PermissionUtil
import app.core.common.util.ToastUtils

import java.util.UUID

class HomeBrandFragment : BaseMVPLazyFragment<VideoPresenter3>(), VideoPlayListView{
    val TAG: String = "HomeBrandFragment"
    /**
     * Backing list shared with the adapter; its indices are the keys of urlIds and the layout
     * positions that currentPosition refers to.
     */
    val videoList = mutableListOf<VideoPlayBean>()
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    private var loadDialog: LoadDialog? = null
    /**
     * Number of the last page requested. It is reset to 0 on refresh, raised before each request
     * so the first request is page 1, and stepped back after an empty or failed page.
     */
    private var pageCount = 0
    /**
     * Requested page size; a reply with fewer items than this sets noMoreData.
     */
    private var pageSize = 10
    /**
     * Area filter. While it is empty, requestVideoPage sends no request and onRefresh posts a
     * SwitchEvent instead.
     */
    var areaCode = ""
    /**
     * Category filter sent with every page request; PublishStateEvent status 5 sets it.
     */
    private var categoryIds = ""
    /**
     * Set when an area change arrives while firstLoad2 is false. onVisible then refreshes, and
     * onRefresh clears the flag.
     */
    private var refreshOnVisible = false
    /**
     * Set just before a request and cleared in onSuccess and onError; onError reads it to decide
     * whether to step pageCount back.
     */
    private var isLoading = false // 添加标志位防止重复加载
    /**
     * True while the last TabChangeEvent selected tab 0. It gates refreshes from PublishStateEvent
     * and the pause handling in onResume and onStart.
     */
    private var firstLoad2 = true
    /**
     * Holds whether the last HomeVisibilityEvent paused playback; every onStart after the first
     * passes it to setPausedState.
     */
    private var resumeOnStart = false
    /**
     * Makes the first onStart on tab 0 resume playback, whatever resumeOnStart holds.
     */
    private var firstStart = true
    /**
     * Report reasons filled by onCommonDictSuccess and offered in the long-press report dialog;
     * empty until that reply arrives.
     */
    val reportReasons = ArrayList<CommonDictBean>()
    /**
     * Maps each list index to the uid the list player knows that item's URL by. Keys stay dense
     * from 0 to videoList.size - 1, which refresh, append and removal all rely on.
     */
    private val urlIds = SparseArray<String>()
    lateinit var mPagerLayoutManager: PagerLayoutManager
    /**
     * The next page is requested once fewer than this many items remain from the selected page
     * onward. For example, with 10 items, selecting index 8 leaves 2 and starts loading.
     */
    private val prefetchThreshold = 3
    private lateinit var mListPlayerTextureView: TextureView
    /**
     * Container inflated once and moved between pages; it holds the texture view and the play
     * icon.
     */
    private lateinit var mListPlayerContainer: View
    /**
     * The one player for the whole list, built in onCreate by initPlayer. pausePlayback and
     * resumePlayback check isInitialized before touching it.
     */
    lateinit var mAliListPlayer: AliListPlayer
    lateinit var adapter: HomeBrandPlayerAdapter
    /**
     * Play icon shown by pausePlayback and hidden by resumePlayback and attachPlayerToPosition.
     */
    private lateinit var mPlayIconImageView: ImageView
    /**
     * Page whose item is playing. Progress, thumbnail, loop reports, reports, likes and the coin
     * animation all look up this position.
     */
    private var currentPosition = 0
    /**
     * Set to a page when onPageRelease stops it, so onPageSelected does not skip reselecting that
     * same position; onInitComplete resets it to -1.
     */
    private var selectedPosition = -1
    /**
     * Set when a page comes back shorter than pageSize; it stops further prefetching until a
     * refresh clears it.
     */
    private var noMoreData = false
    /**
     * Pause imposed through setPausedState by lifecycle or visibility. While set,
     * attachPlayerToPosition does not move the player and onSuccess does not start it.
     */
    private var isPaused = false
    /**
     * Set by every pausePlayback and cleared by resumePlayback and attachPlayerToPosition;
     * togglePlayPause reads it to choose pause or resume.
     */
    private var isPlayerPaused = false
    private var gestureDetector: GestureDetector? = null

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root layout attributes are not resolved
        // against container.
        return inflater?.inflate(R.layout.fragment_home_brand, null)
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setRefreshing(true)
    }

    override fun hideLoading() {
        // Ends both the pull-to-refresh spinner and any load dialog opened by showLoadDialog.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        loadDialog?.dismiss()
    }

    /**
     * Handles the reply to submitVideoAction. Any result other than -1, including none, is stored
     * as the item's videoState and redraws that item with payload 1. A result of -1 removes the
     * item from the list and from the player.
     */
    override fun onVideoActionSuccess(videoBean: VideoPlayBean, resultBean: ResultBean<Int>?) {
        if (resultBean != null) {
            val index = videoList.indexOf(videoBean)
            if (resultBean.result == null || resultBean.result != -1) {
                videoBean.videoState = resultBean.result
                adapter.notifyItemChanged(index, 1)
            } else {
                videoList.remove(videoBean)
                // The uid is read before its key is removed, since urlIds is still keyed by the
                // old index. For example, with items 0..4 and index 2 removed, keys 2 and 3 take
                // the uids of old items 3 and 4.
                mAliListPlayer.removeSource(urlIds[index])
                urlIds.remove(index)
                // Later items move up a page, so their uids move up a key; the pages are redrawn.
                for (i in index until videoList.size) urlIds.put(i, urlIds[i + 1])
                // The loop copied the last uid down one key, so its old key is dropped to keep the
                // keys dense.
                urlIds.remove(videoList.size)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCommonDictSuccess(t: ResultBean<ArrayList<CommonDictBean>>?) {
        // A null reply leaves the previous reasons in place.
        if (t != null) {
            reportReasons.clear()
            reportReasons.addAll(t.result)
        }
    }

    override fun onPostSuccess(t: Any?) {

    }

    /**
     * Applies one page of results: a refresh clears the previous state, then the new items are
     * appended, their URLs registered with the player, and playback started if nothing is paused.
     */
    override fun onSuccess(isRefresh: Boolean, t: BaseListBean<VideoPlayBean>?) {
        hideLoading()
        isLoading = false
        var list = ArrayList<VideoPlayBean>()
        // A null or empty reply is handled as an empty page.
        if(t != null&&t.records.size > 0){
            list = t.records as ArrayList<VideoPlayBean>
        }
        // A short page marks the end; for example, 7 of 10 items sets noMoreData.
        noMoreData = list.size < pageSize
        // An empty page steps pageCount back so that the same page number is requested next time.
        if(list.isEmpty()) {
            pageCount--
        }
        // A refresh stops playback and unregisters every uid before the list is rebuilt. urlIds is
        // read by index from 0, which works because its keys are dense.
        if(isRefresh){
            videoList.clear()
            mAliListPlayer.stop()
            for (i in 0 until urlIds.size()) {
                mAliListPlayer.removeSource(urlIds[i])
            }
            urlIds.clear()
            currentPosition = 0
        }
        videoList.addAll(list)
        adapter.notifyDataSetChanged()
        // Registers a fresh uid for each item of the new page, so urlIds keys always match list
        // indices.
        for (i in videoList.size - list.size until videoList.size) {
            val uid = UUID.randomUUID().toString()
            urlIds.put(i, uid)
            mAliListPlayer.addUrl("${videoList[i].videoUrl}", uid)
            LogUtil.log(TAG, "${videoList[i].videoUrl}")
        }
        // After a refresh the player moves to the first item; an appended page leaves it on the
        // current uid.
        if (isRefresh&&urlIds.size()>0) {
            mAliListPlayer.moveTo(urlIds[0])
        }
        // Playback starts only when neither pause flag is set and the fragment is visible.
        if (!isPlayerPaused && !isPaused && isFragmentVisible2()) {
            LogUtil.log(TAG, "mAliListPlayer.currentUid: ${mAliListPlayer.currentUid}")
            mAliListPlayer.start()
        }
    }

    /**
     * Ends loading and shows any message as a toast.
     */
    override fun onError(errorMessage: String?) {
        hideLoading()
        // Undo the increment from requestVideoPage so a failed next page is requested again; a
        // failed refresh keeps page 1.
        if (isLoading && pageCount > 1) {
            pageCount--
        }
        isLoading = false
        if (!errorMessage.isNullOrEmpty()) {
            ToastUtils.show(activity, errorMessage)
        }
    }

    /**
     * Callbacks from PagerLayoutManager that move the shared player between pages and trigger
     * prefetching.
     */
    private val pageSelectedListener = object : ViewEventListener {
        // Runs on the pager's first layout. It plays the first visible page and may request the
        // next page at once.
        override fun onInitComplete(view: View?) {
            val firstVisiblePosition = mPagerLayoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                currentPosition = firstVisiblePosition
            }

            // 提前加载更多数据
            val totalItemCount = adapter.itemCount
            // When no position is visible, firstVisiblePosition is NO_POSITION (-1), so
            // remainingItems becomes itemCount + 1.
            val remainingItems = totalItemCount - firstVisiblePosition
            if (remainingItems < prefetchThreshold && !isLoading && !noMoreData) {
                // 即将接近底部，提前加载更多数据
                isLoading = true
                loadNextPage()
            }
            attachPlayerToPosition(view, false, currentPosition)
            selectedPosition = -1 // 重置，允许继续播放
        }

        override fun onPageSelected(position: Int, isBottom: Boolean, rootView: View?) {
            // Reselecting the playing page is ignored unless onPageRelease has just stopped it.
            if (currentPosition == position && selectedPosition != position) {
                return
            }
            val totalItemCount = adapter.itemCount
            // The last-video toast appears only on the final item, and only once no more pages
            // exist.
            if (totalItemCount == position + 1) {
                if (noMoreData) { // 最后一个视频
                    ToastUtils.show(
                        mContext,
                        ResourceUtils.getString2(R.string.last_video)
                    )
                }
            }
            // With 10 items, position 8 leaves 2 < 3 and loads page pageCount + 1; isLoading
            // blocks a second request until the reply arrives.
            val remainingItems = totalItemCount - position
            if (remainingItems < prefetchThreshold && !isLoading && !noMoreData) {
                isLoading = true
                loadNextPage()
            }
            attachPlayerToPosition(rootView, isBottom, position)
            // Recorded after attaching; progress, rendering and loop callbacks read this page from
            // now on.
            currentPosition = position
        }

        // Only releasing the playing page stops the player. It also restores that page's thumbnail
        // and resets its progress bar so the page looks fresh when scrolled back to.
        override fun onPageRelease(isNext: Boolean, position: Int, rootView: View?) {
            if(currentPosition == position) {
                selectedPosition = position
                detachAndStop()
                val viewHolder =
                    requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(position) as BaseViewHolder?
                viewHolder?.getView<ImageView>(R.id.img_thumb)?.visibility = View.VISIBLE
                viewHolder?.getView<ProgressBar>(R.id.progress_bar)?.progress = 0
            }
        }
    }

    /**
     * Passes each new texture surface to the player and redraws on size changes. Returning true
     * from onSurfaceTextureDestroyed lets the TextureView release the texture itself.
     */
    private val surfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                i: Int,
                i1: Int
            ) {
                // A new Surface is made for each texture the view provides.
                val surface = Surface(surfaceTexture)
                mAliListPlayer.setSurface(surface)
                mAliListPlayer.redraw()
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                i: Int,
                i1: Int
            ) {
                mAliListPlayer.redraw()
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }

    /**
     * First data load: pages are requested only if location permission is already granted, while
     * categories are loaded either way.
     */
    override fun lazyLoadData() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        if (PermissionUtil.hasPermissions(
                mContext,
                perms
            )
        ) {
            requestVideoPage(true)
        }
        presenter?.loadCategories()
    }


    /***
     * 订阅可见性、标签切换、发布状态以及关注点赞事件
     * */
    private fun observeEvents() {
        RxBus.getInstance().toObservable(HomeVisibilityEvent::class.java)
            .to(bindAutoDispose())
            .subscribe {
                    tabChangeEvent ->
                LogUtil.log(TAG, tabChangeEvent.toString())
                // If the home event reports the page hidden, or this fragment is not visible,
                // playback pauses and the pause is remembered for the next onStart.
                if (tabChangeEvent.isInvisible || !isFragmentVisible2()) {
                    resumeOnStart = true
                    setPausedState(true)
                } else {
                    resumeOnStart = false
                    setPausedState(false)
                }
            }
        RxBus.getInstance().toObservable(TabChangeEvent::class.java)
            .to(bindAutoDispose())
            .subscribe {
                    tabChangeEvent ->
                LogUtil.log(TAG, tabChangeEvent.toString())
                // Any tab other than 0 stops PublishStateEvent refreshes and the pause handling in
                // onResume and onStart.
                firstLoad2 = tabChangeEvent.selectTab == 0
            }
        RxBus.getInstance().toObservable(PublishStateEvent::class.java)
            .to(bindAutoDispose())
            .subscribe { event ->
                LogUtil.log(TAG, event.toString())
                // Status 1 refreshes after a finished publish, only while visible on tab 0. Status
                // 3 does the same without the done check. Status 2 stores the new area and
                // refreshes now or on next visibility. Status 5 always refreshes.
                when (event.status) {
                    1 -> {
                        if (event.isDone&&isFragmentVisible2()&&firstLoad2) {
                            onRefresh()
                        }
                    }
                    2 -> {
                        // 选择地区后记得更新视频
                        areaCode = "${event.title}"
                        if(firstLoad2) {
                            onRefresh()
                        } else {
                            refreshOnVisible = true
                        }
                    }
                    3 -> {
                        if (isFragmentVisible2() && firstLoad2) {
                            onRefresh()
                        }
                    }
                    5 -> {
                        // The chosen category ids come in cover; empty ids (Cancel) lift the filter.
                        categoryIds = event.cover ?: ""
                        onRefresh()
                    }
                }
            }
        // Mirrors follow changes (position 1, matched by authorId) and like changes (position 2,
        // matched by videoId) made elsewhere. Only items whose flag differs are changed, so a like
        // count is never adjusted twice for the same state.
        RxBus.getInstance().toObservable(ItemSelectEvent::class.java)
            .to(bindAutoDispose())
            .subscribe { itemSelectEvent ->
                when (itemSelectEvent.position) {
                    1 -> {
                        //从关注模块更新
                        for (bean in videoList) {
                            // Every video by the author is updated, since one author can appear
                            // several times in the feed.
                            if (bean.authorId == itemSelectEvent.title) {
                                if (bean.isAuthorFollow != itemSelectEvent.isSelected) {
                                    bean.isAuthorFollow = itemSelectEvent.isSelected
                                    adapter.notifyItemChanged(videoList.indexOf(bean), 1)
                                }
                            }
                        }
                    }
                    2 -> {
                        //从喜欢信息更新
                        for (bean in videoList) {
                            if (bean.videoId == itemSelectEvent.title) {
                                if (bean.isAwesome != itemSelectEvent.isSelected) {
                                    bean.isAwesome = itemSelectEvent.isSelected
                                    if (itemSelectEvent.isSelected) {
                                        // The like count moves by one with the new state, for
                                        // example from 12 to 13 on a like.
                                        bean.awesomeNum = bean.awesomeNum + 1
                                    } else {
                                        bean.awesomeNum = bean.awesomeNum - 1
                                    }
                                    adapter.notifyItemChanged(videoList.indexOf(bean), 1)
                                }
                            }
                        }
                    }
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter and player are created before the view exists, so the player outlives view
        // recreation and is released only in onDestroy.
        super.onCreate(savedInstanceState)

        presenter = VideoPresenter3()
        presenter?.setView(this)
        // 初始化播放器
        initPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The player container must exist before the RecyclerView is set up, since the pager's
        // callbacks attach it to pages.
        initListPlayerView()
        // 初始化RecyclerView
        initRecyclerView()
        observeEvents()
    }

    /**
     * Connects the pager layout manager, adapter, child clicks, empty view and pull-to-refresh to
     * the same RecyclerView.
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).setHasFixedSize(true)

        // 初始化对象池
        recycledViewPool = RecyclerView.RecycledViewPool()
        // 增加视图缓存数量
        recycledViewPool?.setMaxRecycledViews(0, 50)
        // The shared pool keeps up to 50 recycled holders of view type 0.
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).setRecycledViewPool(recycledViewPool)

        mPagerLayoutManager = PagerLayoutManager(mContext)
        mPagerLayoutManager.setItemPrefetchEnabled(true) // 保持预取启用

        mPagerLayoutManager.setViewEventListener(pageSelectedListener)
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).layoutManager = mPagerLayoutManager

        adapter = HomeBrandPlayerAdapter(mContext, videoList)
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).adapter = adapter

        // 关闭条目变更动画
        val itemAnimator = requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).itemAnimator
        itemAnimator?.changeDuration = 0
        // Clicks on the follow, like and shop views go to childClickListener.
        adapter.addChildClickViewIds(R.id.btn_attention,R.id.btn_awesome,R.id.iv_shop)
        adapter.setOnItemChildClickListener(childClickListener)
        requireView().findViewById<EmptyWidget>(R.id.empty_widget).setImageAndText(
            R.mipmap.home_video_null,
            ResourceUtils.getString2(R.string.home_video_null)
        )
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).setEmptyView(requireView().findViewById<EmptyWidget>(
            R.id.empty_widget
        ))
        // The refresh spinner starts 50dp from the top and ends at 100dp.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setProgressViewOffset(
                false,
                ResourceUtils.dpToPx(
                    mContext,
                    50F
                ),
                ResourceUtils.dpToPx(
                    mContext,
                    50F
                ) * 2
            )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { onRefresh() }
    }

    /**
     * The follow, like and shop buttons each send a signed-out user to the phone sign-in screen
     * instead of acting.
     */
    private val childClickListener = OnItemChildClickListener { adapter, view, position ->
        when (view.id) {
            R.id.btn_attention -> {
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                } else {
                    val btnFocus = adapter.getViewByPosition(
                        position,
                        R.id.btn_attention
                    ) as Button
                    // The follow button is toggled in place, and the item's flag is copied from it
                    // before the request is sent.
                    if (btnFocus.isSelected) {
                        btnFocus.isSelected = false
                        btnFocus.text = "关注"
                    } else {
                        btnFocus.isSelected = true
                        btnFocus.text = "已关注"
                    }
                    val videoPlayBean =
                        adapter.getItem(position) as VideoPlayBean
                    videoPlayBean.isAuthorFollow = btnFocus.isSelected
                    presenter?.followAuthor(
                        videoPlayBean.authorId,
                        videoPlayBean.isAuthorFollow
                    )
                }
            }
            R.id.btn_awesome -> {
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                } else {
                    val btnAwesome = adapter.getViewByPosition(
                        position,
                        R.id.btn_awesome
                    ) as Button
                    // The like button is flipped, and the item's flag and count follow it. The
                    // item is then redrawn with payload 1, so the bound view matches the new
                    // count.
                    btnAwesome.isSelected = !btnAwesome.isSelected
                    val videoPlayBean =
                        adapter.getItem(position) as VideoPlayBean
                    videoPlayBean.isAwesome = btnAwesome.isSelected
                    if (btnAwesome.isSelected) {
                        videoPlayBean.awesomeNum = videoPlayBean.awesomeNum + 1
                    } else {
                        videoPlayBean.awesomeNum = videoPlayBean.awesomeNum - 1
                    }
                    adapter.notifyItemChanged(position, 1)
                    presenter?.likeAd(videoPlayBean.videoId, videoPlayBean.isAwesome)
                }
            }
            R.id.iv_shop -> {
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                } else {
                    val videoPlayBean =
                        adapter.getItem(position) as VideoPlayBean
                    // referType 1 and 2 open spreadContent as a web page, 3 shows it as text in a
                    // bottom dialog, and 4 opens goods details with it as the id. Any other value
                    // does nothing.
                    when (videoPlayBean.referType) {
                        "1" -> openWebPage(videoPlayBean.spreadContent)
                        "2" -> openWebPage(videoPlayBean.spreadContent)
                        "3" -> showActionDialog(videoPlayBean.spreadContent)
                        "4" -> {
                            val intent = Intent(
                                mContext,
                                GoodsDetailActivity::class.java
                            )
                            intent.putExtra("type", "1")
                            intent.putExtra("id", videoPlayBean.spreadContent)
                            startActivity(intent)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Builds and sends the page query. A refresh resets paging first; without an areaCode no
     * request is made and only the loading indicator is cleared.
     */
    private fun requestVideoPage(isRefresh: Boolean) {
        if (isRefresh) {
            noMoreData = false
            pageCount = 0
        }
        if (areaCode.isNotEmpty()) {
            // pageCount is raised before the request, so a refresh asks for page 1 and each next
            // call asks for the following page.
            pageCount++
            val params: MutableMap<String, String> = HashMap()
            params["areaCode"] = areaCode
            params["categoryIds"] = categoryIds
            params["current"] = pageCount.toString()
            params["size"] = pageSize.toString()
            val advertiserId = PreferenceUtils.get(
                mContext,
                "advertiserId",
                ""
            ) as String
            val supermarketId = PreferenceUtils.get(
                mContext,
                "supermarketId",
                ""
            ) as String
            // The id sent is the stored advertiser id if present, else the supermarket id, else
            // empty. The loop report and reportAdClick make the same choice.
            if (advertiserId.isNotEmpty()) {
                params["id"] = advertiserId
            } else if (supermarketId.isNotEmpty()) {
                params["id"] = supermarketId
            } else {
                params["id"] = ""
            }
            presenter?.loadVideoList(isRefresh, params)
        } else{
            hideLoading()
        }
    }

    companion object {
        fun newInstance(): HomeBrandFragment {
            return HomeBrandFragment()
        }
    }

    /**
     * Creates the looping list player with three items preloaded. It registers listeners for scale
     * mode, thumbnail hiding, progress display, loop-based view reports and error logging.
     */
    fun initPlayer() {
        mAliListPlayer =
            AliPlayerFactory.createAliListPlayer(mContext, "brand")
        mAliListPlayer.setLoop(true)
        mAliListPlayer.setPreloadCount(3) // 设置预加载量
        val config = mAliListPlayer.config
        config.mClearFrameWhenStop = true // 停止后清屏
        mAliListPlayer.setConfig(config)
        // On prepare, an action is reported for the current item, the scale mode is chosen from
        // the first video track, and playback starts unless something has paused it.
        mAliListPlayer.setOnPreparedListener(IPlayer.OnPreparedListener {
            LogUtil.log(TAG, "setOnPreparedListener")
            reportAdClick()
            val mediaInfo = mAliListPlayer.mediaInfo
            val videoRotation = mAliListPlayer.videoRotation
            for (trackInfo in mediaInfo.trackInfos) {
                if (trackInfo.type != TrackInfo.Type.TYPE_VIDEO) {
                    continue
                }
                val videoWidth = trackInfo.videoWidth
                val videoHeight = trackInfo.videoHeight
                val mRatio = videoHeight * 1.0f / videoWidth
                // Tall video fills the screen and other video fits. Unrotated, a width/height
                // below 0.6 fills: 720x1280 gives 0.5625 and fills, while 1080x1080 gives 1.0 and
                // fits. At 90 or 270 degrees, height/width is tested instead.
                if (videoRotation == 0 || videoRotation == 180) {
                    val mVideoSourceRatio = videoWidth * 1.0f / videoHeight
                    if (mVideoSourceRatio < 0.6f) {
                        mAliListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                    } else {
                        mAliListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                    }
                } else if ((videoRotation == 90 || videoRotation == 270) && mRatio < 0.6f) {
                    mAliListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                } else {
                    mAliListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                }
                // Only the first video track decides the scale mode.
                break
            }
            if (!isPlayerPaused && !isPaused && isFragmentVisible2()) {
                mAliListPlayer.start()
            }
        })
        mAliListPlayer.setOnRenderingStartListener(IPlayer.OnRenderingStartListener {
            // Once frames render, the current page's thumbnail is hidden so the video shows
            // through.
            val viewHolder =
                requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
            if (viewHolder != null) {
                val imgThumb = viewHolder.getView<ImageView>(R.id.img_thumb)
                imgThumb?.visibility = View.GONE
            }
        })
        mAliListPlayer.setOnInfoListener(IPlayer.OnInfoListener { infoBean: InfoBean? ->
            if (infoBean?.code == InfoCode.CurrentPosition) {
                val viewHolder =
                    requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
                val progress =
                    if (mAliListPlayer.duration > 0) infoBean.extraValue * 100 / mAliListPlayer.duration else 0L
                // 更新 ProgressBar
                val progressBar = viewHolder?.getView<ProgressBar>(R.id.progress_bar)
                val currentTimeTextView = viewHolder?.getView<TextView>(R.id.current_time)
                val totalTimeTextView =
                    viewHolder?.getView<TextView>(R.id.total_time)
                // The bar's max is the duration, so the raw position is its progress; for example,
                // position 15000 of duration 60000 fills a quarter.
                progressBar?.max = mAliListPlayer.duration.toInt()
                progressBar?.progress = infoBean.extraValue.toInt()
                currentTimeTextView?.text = TimeUtils.formatDuration(infoBean.extraValue)
                totalTimeTextView?.text = TimeUtils.formatDuration(mAliListPlayer.duration)
            }
            // The looping player starting its next pass marks the end of one pass; a report and,
            // for state 1 items with a signed-in user, the coin animation follow.
            if (infoBean?.code == InfoCode.LoopingStart) {
                    // 单个视频播放完成
                    val videoPlayBean = adapter.getItem(currentPosition)
                    //在这里统计广告播放次数
                    //在这里统计广告播放时长
                    val params: MutableMap<String, String> = HashMap()
                    // The report carries the item's id and its full duration for each completed
                    // pass.
                    params["adId"] = videoPlayBean.videoId
                    params["duration"] = mAliListPlayer.duration.toString()
                    val advertiserId = PreferenceUtils.get(
                        mContext,
                        "advertiserId",
                        ""
                    ) as String
                    val supermarketId = PreferenceUtils.get(
                        mContext,
                        "supermarketId",
                        ""
                    ) as String
                    if (advertiserId.isNotEmpty()) {
                        params["id"] = advertiserId
                    } else if (supermarketId.isNotEmpty()) {
                        params["id"] = supermarketId
                    } else {
                        params["id"] = ""
                    }
                    presenter?.recordView(params)
                    if (videoPlayBean.videoState == 1) {
                        if (isLoggedIn()) {
                            animateItemText()
                        }
                    }
            }
        })
        // Player errors are only logged.
        mAliListPlayer.setOnErrorListener(IPlayer.OnErrorListener { errorInfo: ErrorInfo ->
            LogUtil.log(
                TAG, "setOnRenderingStartListener: " +
                        errorInfo.code + "  " +
                        errorInfo.extra + " " +
                        errorInfo.msg
            )
        })
        mAliListPlayer.setOnCompletionListener(IPlayer.OnCompletionListener { })
        mAliListPlayer.setOnStateChangedListener(IPlayer.OnStateChangedListener { i: Int ->
            LogUtil.log(
                TAG,
                "state: $i ${i == 6}"
            )
        })
    }

    /**
     * Inflates the single player container and sends touches on it through a gesture detector. A
     * single tap toggles pause, a double tap likes the item, and a long press opens the report
     * dialog.
     */
    private fun initListPlayerView() {
        mListPlayerContainer = View.inflate(context, R.layout.layout_list_player_view, null)
        mPlayIconImageView = mListPlayerContainer.findViewById<ImageView>(R.id.iv_play_icon)
        mListPlayerTextureView =
            mListPlayerContainer.findViewById<TextureView>(R.id.list_player_textureview)
        mListPlayerTextureView.surfaceTextureListener = surfaceTextureListener

        // 点击手势处理
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // onSingleTapConfirmed waits out the double-tap timeout, so a double tap likes
                // without also toggling pause.
                togglePlayPause()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                val holder = requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(currentPosition)
                if (holder is BaseViewHolder) {
                    val btnAwesome = holder.getView<Button>(R.id.btn_awesome)
                    // A double tap only ever likes; an item that is already liked is left
                    // unchanged, unlike the like button, which toggles.
                    if (!btnAwesome.isSelected) {
                        if (!isLoggedIn()) {
                            startPhoneNumActivity()
                        } else {
                            val videoPlayBean = adapter.getItem(currentPosition)
                            btnAwesome.isSelected = true
                            videoPlayBean.isAwesome = true
                            videoPlayBean.awesomeNum += 1
                            adapter.notifyItemChanged(currentPosition, 1)
                            presenter?.likeAd(videoPlayBean.videoId, videoPlayBean.isAwesome)
                        }
                    }
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                val chooseDialog = UniversalChooseDialog(mContext)
                chooseDialog.setOptions(reportReasons)
                chooseDialog.setDialogTitle("选择举报理由（限3个）")
                chooseDialog.setShowSecondary(true)
                chooseDialog.setSecondaryListener(
                    UniversalDismissListener(chooseDialog)
                )
                chooseDialog.setSelectedListener(object : UniversalChooseDialog.OnSelectedListener {
                    override fun onSelected(selectedContents: List<CommonDictBean?>) {
                        // An empty selection keeps the dialog open with a toast. Otherwise the
                        // report is sent for the playing item and the dialog closes.
                        if (selectedContents.isNullOrEmpty() || selectedContents.size == 0) {
                            ToastUtils.show(mContext, "至少选择一个举报理由")
                        } else {
                            submitReport(selectedContents as java.util.ArrayList<CommonDictBean>)
                            chooseDialog.dismiss()
                        }
                    }
                })
                chooseDialog.show()
            }

            override fun onDown(e: MotionEvent): Boolean {
                // Returning true from onDown lets the detector receive the rest of the gesture.
                return true
            }
        })

        mListPlayerContainer.setOnTouchListener { v, event ->
            gestureDetector!!.onTouchEvent(event)
        }
    }

    /**
     * Sends a report for the playing item, with the chosen reason keys joined by commas; for
     * example, keys a, b and c give "a,b,c".
     */
    private fun submitReport(selectedContents: ArrayList<CommonDictBean>) {
        showLoadDialog("正在提交")
        val videoPlayBean =
            adapter.getItem(currentPosition)
        val params: MutableMap<String, String> = HashMap()
        params["videoId"] = videoPlayBean.videoId
        var typeText = ""
        for (i in 0 until selectedContents.size) {
            typeText = typeText + selectedContents[i].key
            if (i != selectedContents.size-1) {
                typeText += ","
            }
        }
        params["type"] = typeText
        presenter?.submitTask(params)
    }

    fun showLoadDialog(loadingMsg: String) {
        // Any open load dialog is dismissed first, so only one is shown at a time.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(mContext,loadingMsg)
        loadDialog?.show()
    }

    /**
     * Shows text in a TextDescDialog placed inside a BottomDialog; its close action dismisses the
     * bottom dialog through BottomDialogDismissListener.
     */
    private fun showActionDialog(msg: String) {
        val dialogView = TextDescDialog(
            mContext
        )
        val textDescDialog = BottomDialog(
            mContext,
            dialogView.view
        )
        dialogView.setContent(msg)
        dialogView.setCloseListener(
            BottomDialogDismissListener(textDescDialog)
        )
        textDescDialog.show()
    }

    /**
     * Opens WebViewActivity on the url with sharing turned off.
     */
    private fun openWebPage(url: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("isShare", false)
        intent.setClass(mContext, WebViewActivity::class.java)
        startActivity(intent)
    }

    /**
     * 加载下一页数据
     */
    private fun loadNextPage() {
        requestVideoPage(false)
    }


    /**
     * 切换播放/暂停状态
     */
    fun togglePlayPause() {
        // Because pausePlayback sets isPlayerPaused on every pause, a tap after a lifecycle pause
        // resumes playback.
        if (isPlayerPaused) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        isPlayerPaused = true
        // The isInitialized checks let lifecycle callbacks call this before the view or player has
        // been set up.
        if (this::mPlayIconImageView.isInitialized) {
            mPlayIconImageView.visibility = View.VISIBLE
        }
        if (this::mAliListPlayer.isInitialized) {
            mAliListPlayer.pause()
        }
    }

    /**
     * 将播放器视图附加到指定位置
     */
    private fun attachPlayerToPosition(itemView: View?, isBottom: Boolean, position: Int) {
        if (position < 0 || position > videoList.size) {
            return
        }
        // Attaching a page clears the pause set by pausePlayback and hides the play icon.
        isPlayerPaused = false
        mPlayIconImageView.visibility = View.GONE
        val viewHolder =
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(position) as BaseViewHolder?
        val parent = mListPlayerContainer.parent

        // 从当前父容器中移除
        if (parent is FrameLayout) {
            // A view can have only one parent, so the container is removed from the previous page
            // before it is added to the new one.
            parent.removeView(mListPlayerContainer)
        }
        // Index 0 puts the player beneath the page's other children, such as the thumbnail and
        // buttons, which the FrameLayout draws over it.
        viewHolder?.getView<FrameLayout>(R.id.root_view)?.addView(mListPlayerContainer, 0)
        // While isPaused is set, the player stays on its previous uid.
        if (!isPaused) {
            mAliListPlayer.moveTo(urlIds[position])
        }
    }

    /**
     * 恢复播放
     */
    fun resumePlayback() {
        LogUtil.log(TAG, "::mAliListPlayer.isInitialized ${this::mAliListPlayer.isInitialized}")
        isPlayerPaused = false
        if (this::mPlayIconImageView.isInitialized) {
            mPlayIconImageView.visibility = View.GONE
        }
        if (this::mAliListPlayer.isInitialized) {
            LogUtil.log(TAG, "mAliListPlayer.currentUid111: ${mAliListPlayer.currentUid}")
            mAliListPlayer.start()
        }
        // A resume also reports an action for the current item, unless the list is empty.
        if (this::adapter.isInitialized) {
            if (videoList.size <= 0) {
                return
            }
            reportAdClick()
        }
    }

    /**
     * 上报广告点击量
     */
    private fun reportAdClick() {
        val params: MutableMap<String, String> = HashMap()
        val videoPlayBean =
            adapter.getItem(currentPosition)
        params["adId"] = videoPlayBean.videoId
        val advertiserId = PreferenceUtils.get(
            mContext,
            "advertiserId",
            ""
        ) as String
        val supermarketId = PreferenceUtils.get(
            mContext,
            "supermarketId",
            ""
        ) as String
        if (advertiserId.isNotEmpty()) {
            params["id"] = advertiserId
        } else if (supermarketId.isNotEmpty()) {
            params["id"] = supermarketId
        } else {
            params["id"] = ""
        }
        presenter?.submitVideoAction(videoPlayBean, params)
    }

    /**
     * Flips the coin text about the X axis in two 500 ms halves: 0 to 90 degrees, then
     * FlipAnimatorListener swaps the background to the grey coin and turns it from -90 back to 0.
     */
    private fun animateItemText() {
        val viewHolder =
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
        val tvGold = viewHolder?.getView<TextView>(R.id.tv_gold)
        val rotationAnimator1 = ObjectAnimator.ofFloat(
            tvGold,
            "rotationX",
            0f,
            90f
        ) // 从0度到90度
        val rotationAnimator2 = ObjectAnimator.ofFloat(
            tvGold,
            "rotationX",
            -90f,
            0f
        ) // 从-90度到0度
        rotationAnimator1.addListener(FlipAnimatorListener(rotationAnimator2, tvGold))
        rotationAnimator1.setDuration(500).start()
    }

    override fun onResume() {
        // On tab 0, playback resumes only when the fragment is visible; other tabs leave the pause
        // state alone.
        super.onResume()
        if (firstLoad2) {
            if (isFragmentVisible2()) {
                setPausedState(false)
            } else {
                setPausedState(true)
            }
        }
    }

    /**
     * Hiding the fragment pauses playback through the lifecycle flag.
     */
    override fun onInvisible() {
        super.onInvisible()
        LogUtil.log(TAG, "onInvisible")
        setPausedState(true)
    }

    private fun setPausedState(pause: Boolean) {
        isPaused = pause
        if (pause) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    /**
     * A refresh deferred by an area change runs here.
     */
    override fun onVisible() {
        super.onVisible()
        LogUtil.log(TAG, "onVisible")
        setPausedState(false)
        if (refreshOnVisible) {
            onRefresh()
        }
    }

    /**
     * The first start on tab 0 always resumes; later starts reapply the pause state saved by the
     * last HomeVisibilityEvent.
     */
    override fun onStart() {
        super.onStart()
        LogUtil.log(TAG, "onstart brand isFirstLoad:${isFirstLoad} isFragmentVisible:${isFragmentVisible2()}")
        if (firstLoad2) {
            if (firstStart) {
                setPausedState(false)
                firstStart = false
            } else {
                setPausedState(resumeOnStart)
            }
        }
    }

    /**
     * 金币翻转动画：前半段结束后播放后半段并更换背景
     * */
    private class FlipAnimatorListener(
        private val rotationAnimator2: ObjectAnimator,
        private val tvGold: TextView?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        /**
         * The background changes when the first half ends, while the text is edge-on at 90
         * degrees.
         */
        override fun onAnimationEnd(animation: Animator) {
                rotationAnimator2.setDuration(500).start()
            tvGold?.background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin_gray)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Pausing and stopping both set isPaused, so no page attach moves the player until a resume
     * clears it.
     */
    override fun onPause() {
        super.onPause()
        setPausedState(true)
    }

    override fun onStop() {
        super.onStop()
        setPausedState(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released with the fragment, not the view, to match its creation in
        // onCreate.
        mAliListPlayer.stop()
        mAliListPlayer.release()
    }

    /**
     * Starts a full reload. Without an area, a SwitchEvent with isSwitchOn set is posted instead
     * and the spinner is cleared.
     */
    private fun onRefresh() {
        LogUtil.log(TAG, "onRefresh")
        refreshOnVisible = false
        isLoading = true
        if (areaCode.isEmpty()) {
            val e = SwitchEvent()
            e.isSwitchOn = true
            RxBus.getInstance().post(e)
            hideLoading()
        } else {
            requestVideoPage(true)
        }
    }

    /**
     * 将播放器视图从条目中移出并停止播放。
     */
    private fun detachAndStop() {
        val parent = mListPlayerContainer.parent
        // 从当前父容器中移除
        if (parent is FrameLayout) {
            parent.removeView(mListPlayerContainer)
        }
        mAliListPlayer.stop()
        // The surface is cleared so the player no longer draws to the texture of the removed
        // container.
        mAliListPlayer.setSurface(null as Surface?)
    }
}
