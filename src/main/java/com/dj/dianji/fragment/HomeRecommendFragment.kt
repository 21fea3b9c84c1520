/*
 * Plays the recommend video feed one full-screen page at a time with a single AliListPlayer and
 * one TextureView container that moves into whichever list item is current. onCreate builds the
 * player; onViewCreated builds the shared container, the paged list and the RxBus subscriptions;
 * lazyLoadData asks the presenter for the first page. Each page that arrives in onSuccess is
 * appended to videoList and its urls are added to the player under random uids kept in urlIds by
 * list position, which attachPlayerToPosition later hands to moveTo. Paging callbacks detach the
 * player from the released item, reattach it to the selected one and request the next page when
 * few items remain. Playback waits on two flags: isPaused for lifecycle and visibility, and
 * isPlayerPaused for every pause, taps included.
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
import com.dj.dianji.adapter.HomeRecommendPlayerAdapter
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

import app.contract.VideoPlayDetailView
import app.event.HomeVisibilityEvent
import app.event.ItemSelectEvent
import app.event.PublishStateEvent
import app.event.SwitchEvent
import app.event.TabChangeEvent
import app.presenter.VideoPlayPresenter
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

/**
 * 首页-推荐: the recommend feed (VideoPlayPresenter) in the same vertical list player as the brand feed.
 */
class HomeRecommendFragment : BaseMVPLazyFragment<VideoPlayPresenter>(), VideoPlayDetailView{
    val TAG: String = "HomeRecommendFragment"
    /**
     * Backs the adapter; index i here must match key i in urlIds, so both are changed together.
     */
    val videoList = mutableListOf<VideoPlayBean>()
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    private var loadDialog: LoadDialog? = null
    /**
     * Last requested page; requestVideoPage raises it before sending, and onSuccess or onError
     * lower it again when a page comes back empty or fails, so the retry asks the same page.
     */
    private var pageCount = 0
    /**
     * Also the full-page mark: a reply with fewer than 10 records sets noMoreData.
     */
    private var pageSize = 10
    /**
     * Empty until a status 2 PublishStateEvent sets it; while empty no page is requested, and
     * onRefresh posts a SwitchEvent instead.
     */
    var areaCode = ""
    /**
     * Sent with every page request; set by status 5 events, empty before that.
     */
    private var categoryIds = ""
    /**
     * Set when the area changes while firstLoad2 is false; onVisible then refreshes and onRefresh
     * clears it.
     */
    private var refreshOnVisible = false
    /**
     * Blocks a second page request while one is in flight; onSuccess and onError clear it.
     */
    private var isLoading = false
    /**
     * True while TabChangeEvent reports tab 0 selected; onStart, onResume and the status 1, 2 and
     * 3 events act only while it is true.
     */
    private var firstLoad2 = true
    /**
     * Records the last HomeVisibilityEvent result; onStart after the first passes it to
     * setPausedState, so true keeps playback paused.
     */
    private var resumeOnStart = false
    /**
     * The first onStart with firstLoad2 set resumes playback; later ones follow resumeOnStart.
     */
    private var firstStart = true
    /**
     * Filled by onCommonDictSuccess and offered as the choices of the long-press report dialog;
     * empty until the dictionary loads.
     */
    val reportReasons = ArrayList<CommonDictBean>()
    /**
     * Maps each list position to the uid its url was added under; moveTo and removeSource take the
     * uid, not the url.
     */
    private val urlIds = SparseArray<String>()
    lateinit var mPagerLayoutManager: PagerLayoutManager
    /**
     * A page is requested when fewer than 3 items remain from the shown one: with 10 items,
     * position 8 leaves 2 and triggers a load, position 7 leaves 3 and does not.
     */
    private val prefetchThreshold = 3
    private lateinit var mListPlayerTextureView: TextureView
    /**
     * One container with one TextureView is moved from item to item instead of giving each item
     * its own player view.
     */
    private lateinit var mListPlayerContainer: View
    /**
     * Created in onCreate, before any view, and released in onDestroy.
     */
    lateinit var mAliListPlayer: AliListPlayer
    lateinit var adapter: HomeRecommendPlayerAdapter
    private lateinit var mPlayIconImageView: ImageView
    /**
     * Index of the item the player belongs to; progress updates, thumbnail hiding, reports, likes
     * and the gold animation all look up the holder at this index.
     */
    private var currentPosition = 0
    /**
     * Set by onPageRelease to the position it released; onPageSelected reattaches a reselected
     * currentPosition only while this equals it, and onInitComplete resets it to -1.
     */
    private var selectedPosition = -1
    private var noMoreData = false
    /**
     * Written only by setPausedState; while true, attachPlayerToPosition does not switch the
     * source and onSuccess does not start playback.
     */
    private var isPaused = false
    /**
     * Set by every pausePlayback, including those from setPausedState, and cleared by
     * resumePlayback and by each attachPlayerToPosition.
     */
    private var isPlayerPaused = false
    private var gestureDetector: GestureDetector? = null

    /**
     * Inflated without a parent, so the layout root's XML layout params are not applied.
     */
    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_home_recommend, null)
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setRefreshing(true)
    }

    /**
     * Also dismisses the dialog from showLoadDialog, so the report progress dialog closes on the
     * same replies that stop the spinner.
     */
    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        loadDialog?.dismiss()
    }

    /**
     * A result of -1 removes the video; any other result, null included, becomes its videoState.
     * On removal urlIds is shifted down to stay aligned: with 5 videos and index 2 removed, keys 3
     * and 4 move to 2 and 3 and key 4 is dropped.
     */
    override fun onVideoActionSuccess(videoBean: VideoPlayBean, resultBean: ResultBean<Int>?) {
        if (resultBean != null) {
            val index = videoList.indexOf(videoBean)
            if (resultBean.result == null || resultBean.result != -1) {
                videoBean.videoState = resultBean.result
                // A non-null payload lets RecyclerView rebind the same holder instead of swapping
                // it for a change animation.
                adapter.notifyItemChanged(index, 1)
            } else {
                videoList.remove(videoBean)
                mAliListPlayer.removeSource(urlIds[index])
                urlIds.remove(index)
                for (i in index until videoList.size) urlIds.put(i, urlIds[i + 1])
                urlIds.remove(videoList.size)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCommonDictSuccess(t: ResultBean<ArrayList<CommonDictBean>>?) {
        if (t != null) {
            // Replaces rather than appends, so loading the dictionary again leaves no duplicates.
            reportReasons.clear()
            reportReasons.addAll(t.result)
        }
    }

    override fun onPostSuccess(t: Any?) {

    }

    /**
     * Appends one page and registers its urls with the player. An empty page lowers pageCount so
     * the next load asks the same page again; a page shorter than pageSize, e.g. 7 of 10, sets
     * noMoreData and stops prefetching.
     */
    override fun onSuccess(isRefresh: Boolean, t: BaseListBean<VideoPlayBean>?) {
        hideLoading()
        isLoading = false
        var list = ArrayList<VideoPlayBean>()
        if(t != null&&t.records.size > 0){
            list = t.records as ArrayList<VideoPlayBean>
        }
        noMoreData = list.size < pageSize
        if(list.isEmpty()) {
            pageCount--
        }
        // A refresh clears the list, stops the player and removes every registered source before
        // adding the new ones; keys run 0 to size-1, so reading urlIds by i reaches each of them.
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
        // The new videos sit at the last list.size indexes: 10 old plus 10 new gives indexes 10 to
        // 19, each with a fresh random uid.
        for (i in videoList.size - list.size until videoList.size) {
            val uid = UUID.randomUUID().toString()
            urlIds.put(i, uid)
            mAliListPlayer.addUrl("${videoList[i].videoUrl}", uid)
            LogUtil.log(TAG, "${videoList[i].videoUrl}")
        }
        // After a refresh the player is pointed at the first video; a later page leaves the
        // current source as it is.
        if (isRefresh&&urlIds.size()>0) {
            mAliListPlayer.moveTo(urlIds[0])
        }
        // Starts only when neither pause flag is set and the fragment is visible.
        if (!isPlayerPaused && !isPaused && isFragmentVisible2()) {
            LogUtil.log(TAG, "mAliListPlayer.currentUid: ${mAliListPlayer.currentUid}")
            mAliListPlayer.start()
        }
    }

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
     * Paging callbacks from PagerLayoutManager that drive the one player: release detaches it,
     * select reattaches it to the new item, and both the init and select paths may start loading
     * the next page.
     */
    private val pageSelectedListener = object : ViewEventListener {
        // Runs when the list first settles; takes the first visible item as current, keeping the
        // old currentPosition when none is visible, and attaches there without the repeat check of
        // onPageSelected.
        override fun onInitComplete(view: View?) {
            val firstVisiblePosition = mPagerLayoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                currentPosition = firstVisiblePosition
            }

            val totalItemCount = adapter.itemCount
            val remainingItems = totalItemCount - firstVisiblePosition
            if (remainingItems < prefetchThreshold && !isLoading && !noMoreData) {
                isLoading = true
                loadNextPage()
            }
            attachPlayerToPosition(view, false, currentPosition)
            selectedPosition = -1
        }

        override fun onPageSelected(position: Int, isBottom: Boolean, rootView: View?) {
            // Ignores a repeat callback for the item already playing, unless onPageRelease just
            // released it, in which case the player must be attached again.
            if (currentPosition == position && selectedPosition != position) {
                return
            }
            val totalItemCount = adapter.itemCount
            // On the last item with no more pages, a toast tells the user the feed has ended.
            if (totalItemCount == position + 1) {
                if (noMoreData) {
                    ToastUtils.show(
                        mContext,
                        ResourceUtils.getString2(R.string.last_video)
                    )
                }
            }
            // Same prefetch rule as onInitComplete, measured from the newly selected position.
            val remainingItems = totalItemCount - position
            if (remainingItems < prefetchThreshold && !isLoading && !noMoreData) {
                isLoading = true
                loadNextPage()
            }
            attachPlayerToPosition(rootView, isBottom, position)
            currentPosition = position
        }

        // Acts only for the playing page: stops the player, shows the thumbnail again and resets
        // the progress bar, so the item looks unplayed when scrolled back to.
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

    private val surfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                i: Int,
                i1: Int
            ) {
                // Each new texture is wrapped in a Surface and handed to the player; redraw
                // repaints the current frame onto it.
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

            // Returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }

    /**
     * Requests the first page only when PermissionUtil reports the location permissions held; no
     * permission is asked for here. The report-reason dictionary loads either way.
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
        presenter?.loadDicts()
    }

    /**
     * Subscribes to four RxBus streams, each passed through bindAutoDispose.
     */
    private fun observeEvents() {
        RxBus.getInstance().toObservable(HomeVisibilityEvent::class.java)
            .to(bindAutoDispose())
            .subscribe {
                    tabChangeEvent ->
                LogUtil.log(TAG, tabChangeEvent.toString())
                // Pauses when the home page reports hidden or this fragment is not visible, and
                // stores the outcome in resumeOnStart for the next onStart.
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
                // Tab 0 selected sets firstLoad2; any other tab clears it.
                firstLoad2 = tabChangeEvent.selectTab == 0
            }
        RxBus.getInstance().toObservable(PublishStateEvent::class.java)
            .to(bindAutoDispose())
            .subscribe { event ->
                LogUtil.log(TAG, event.toString())
                // Status 1 refreshes when done, visible and on tab 0; status 2 takes the area code
                // from title and refreshes now on tab 0 or defers to onVisible; status 3 refreshes
                // when visible on tab 0; status 5 takes category ids from cover and refreshes at
                // once. Other statuses are ignored.
                when (event.status) {
                    1 -> {
                        if (event.isDone&&isFragmentVisible2()&&firstLoad2) {
                            onRefresh()
                        }
                    }
                    2 -> {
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
                        categoryIds = event.cover ?: ""
                        onRefresh()
                    }
                }
            }
        RxBus.getInstance().toObservable(ItemSelectEvent::class.java)
            .to(bindAutoDispose())
            .subscribe { itemSelectEvent ->
                when (itemSelectEvent.position) {
                    // Position 1 carries a follow change for the author id in title, position 2 a
                    // like change for the video id in title. A bean changes only when its flag
                    // differs, so an event echoing this fragment's own click does not count a like
                    // twice.
                    1 -> {
                        for (bean in videoList) {
                            if (bean.authorId == itemSelectEvent.title) {
                                if (bean.isAuthorFollow != itemSelectEvent.isSelected) {
                                    bean.isAuthorFollow = itemSelectEvent.isSelected
                                    adapter.notifyItemChanged(videoList.indexOf(bean), 1)
                                }
                            }
                        }
                    }
                    2 -> {
                        for (bean in videoList) {
                            if (bean.videoId == itemSelectEvent.title) {
                                if (bean.isAwesome != itemSelectEvent.isSelected) {
                                    bean.isAwesome = itemSelectEvent.isSelected
                                    if (itemSelectEvent.isSelected) {
                                        // The like count moves by exactly one in the direction of
                                        // the new state.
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

    /**
     * Presenter and player are made here, before any view exists; view work waits for
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = VideoPlayPresenter()
        presenter?.setView(this)
        initPlayer()
    }

    /**
     * Order matters: the player container must exist before the list can attach it, and the
     * adapter must exist before events call notifyItemChanged on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListPlayerView()
        initRecyclerView()
        observeEvents()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).setHasFixedSize(true)

        recycledViewPool = RecyclerView.RecycledViewPool()
        // Raises the pool for view type 0 to 50 holders, from RecyclerView's default of 5.
        recycledViewPool?.setMaxRecycledViews(0, 50)
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).setRecycledViewPool(recycledViewPool)

        mPagerLayoutManager = PagerLayoutManager(mContext)
        mPagerLayoutManager.setItemPrefetchEnabled(true)

        mPagerLayoutManager.setViewEventListener(pageSelectedListener)
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).layoutManager = mPagerLayoutManager

        adapter = HomeRecommendPlayerAdapter(mContext, videoList)
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).adapter = adapter

        val itemAnimator = requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).itemAnimator
        // Item changes such as like updates appear at once, with no change animation.
        itemAnimator?.changeDuration = 0
        adapter.addChildClickViewIds(R.id.btn_attention,R.id.btn_awesome,R.id.iv_shop)
        adapter.setOnItemChildClickListener(childClickListener)
        requireView().findViewById<EmptyWidget>(R.id.empty_widget).setImageAndText(
            R.mipmap.home_video_null,
            ResourceUtils.getString2(R.string.home_video_null)
        )
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).setEmptyView(requireView().findViewById<EmptyWidget>(
            R.id.empty_widget
        ))
        // The refresh spinner starts 50dp from the top and ends at 100dp, without scaling.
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
     * Follow, like and shop taps on an item; each sends a logged-out user to the phone-number
     * screen instead.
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
                    // The follow button flips at once and writes the new state into the bean
                    // before the presenter call, so the list shows the choice without waiting for
                    // the reply.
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
                    presenter?.toggleAuthorFollow(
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
                    btnAwesome.isSelected = !btnAwesome.isSelected
                    val videoPlayBean =
                        adapter.getItem(position) as VideoPlayBean
                    videoPlayBean.isAwesome = btnAwesome.isSelected
                    // The count moves by one with the new state, e.g. 12 becomes 13 on like and 12
                    // again on unlike.
                    if (btnAwesome.isSelected) {
                        videoPlayBean.awesomeNum = videoPlayBean.awesomeNum + 1
                    } else {
                        videoPlayBean.awesomeNum = videoPlayBean.awesomeNum - 1
                    }
                    adapter.notifyItemChanged(position, 1)
                    presenter?.toggleAwesome(videoPlayBean.videoId, videoPlayBean.isAwesome)
                }
            }
            R.id.iv_shop -> {
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                } else {
                    val videoPlayBean =
                        adapter.getItem(position) as VideoPlayBean
                    // referType 1 and 2 open spreadContent as a web page, 3 shows it as text in a
                    // bottom dialog, 4 opens goods detail with it as the id; other values do
                    // nothing.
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
     * A refresh resets to page 1 and clears noMoreData. Without an area code nothing is sent and
     * the spinner is hidden. The id parameter is the stored advertiser id, else the supermarket
     * id, else empty.
     */
    private fun requestVideoPage(isRefresh: Boolean) {
        if (isRefresh) {
            noMoreData = false
            pageCount = 0
        }
        if (areaCode.isNotEmpty()) {
            // Raised before sending, so current is the page asked for: a refresh sends 1, the next
            // page 2.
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
            if (advertiserId.isNotEmpty()) {
                params["id"] = advertiserId
            } else if (supermarketId.isNotEmpty()) {
                params["id"] = supermarketId
            } else {
                params["id"] = ""
            }
            presenter?.loadPlayList(isRefresh, params)
        } else{
            hideLoading()
        }
    }

    companion object {
        fun newInstance(): HomeRecommendFragment {
            return HomeRecommendFragment()
        }
    }

    /**
     * Builds and configures the list player; its listeners find the current item's holder through
     * currentPosition when they fire.
     */
    fun initPlayer() {
        mAliListPlayer =
            AliPlayerFactory.createAliListPlayer(mContext, "recommend")
        // Looping is on; a full play is handled in the LoopingStart branch of the info listener,
        // and the completion listener does nothing.
        mAliListPlayer.setLoop(true)
        mAliListPlayer.setPreloadCount(3)
        val config = mAliListPlayer.config
        // Stopping clears the last frame, so a reused surface does not show the previous video.
        config.mClearFrameWhenStop = true
        mAliListPlayer.setConfig(config)
        // On each prepared source: report a play, pick a scale mode from the first video track,
        // then start unless paused or hidden.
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
                // Unrotated, a width to height ratio under 0.6 fills and crops, e.g. 720x1280
                // gives 0.5625; wider videos fit. At 90 or 270 degrees the stored height over
                // width is the shown width ratio, so mRatio takes the same test.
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
        // Hides the current item's thumbnail once the first frame is drawn, so the still image
        // covers the gap before playback.
        mAliListPlayer.setOnRenderingStartListener(IPlayer.OnRenderingStartListener {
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
                val progressBar = viewHolder?.getView<ProgressBar>(R.id.progress_bar)
                val currentTimeTextView = viewHolder?.getView<TextView>(R.id.current_time)
                val totalTimeTextView =
                    viewHolder?.getView<TextView>(R.id.total_time)
                // The bar's max is the duration and its progress the position, both in the
                // player's time unit, so no percentage is needed.
                progressBar?.max = mAliListPlayer.duration.toInt()
                progressBar?.progress = infoBean.extraValue.toInt()
                currentTimeTextView?.text = TimeUtils.formatDuration(infoBean.extraValue)
                totalTimeTextView?.text = TimeUtils.formatDuration(mAliListPlayer.duration)
            }
            // On each loop restart: sends adId and duration with the same id fallback to
            // checkAuth, and for videoState 1 with a logged-in user flips the gold badge.
            if (infoBean?.code == InfoCode.LoopingStart) {
                    val videoPlayBean = adapter.getItem(currentPosition)
                    val params: MutableMap<String, String> = HashMap()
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
                    presenter?.checkAuth(params)
                    if (videoPlayBean.videoState == 1) {
                        if (isLoggedIn()) {
                            animateItemText()
                        }
                    }
            }
        })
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
     * Builds the shared player container once. Touches on it go through gestureDetector: a single
     * tap toggles pause, a double tap likes and a long press opens the report dialog.
     */
    private fun initListPlayerView() {
        mListPlayerContainer = View.inflate(context, R.layout.layout_list_player_view, null)
        mPlayIconImageView = mListPlayerContainer.findViewById<ImageView>(R.id.iv_play_icon)
        mListPlayerTextureView =
            mListPlayerContainer.findViewById<TextureView>(R.id.list_player_textureview)
        mListPlayerTextureView.surfaceTextureListener = surfaceTextureListener

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // A confirmed single tap waits out the double-tap window, so a double tap does not
            // also toggle pause.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                togglePlayPause()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                val holder = requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(currentPosition)
                if (holder is BaseViewHolder) {
                    val btnAwesome = holder.getView<Button>(R.id.btn_awesome)
                    // A double tap only sets a like and never clears one; an already-liked video
                    // is left alone.
                    if (!btnAwesome.isSelected) {
                        if (!isLoggedIn()) {
                            startPhoneNumActivity()
                        } else {
                            val videoPlayBean = adapter.getItem(currentPosition)
                            btnAwesome.isSelected = true
                            videoPlayBean.isAwesome = true
                            videoPlayBean.awesomeNum += 1
                            adapter.notifyItemChanged(currentPosition, 1)
                            presenter?.toggleAwesome(videoPlayBean.videoId, videoPlayBean.isAwesome)
                        }
                    }
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                // Offers reportReasons; the secondary button is wired to close the dialog, and an
                // empty choice shows a toast and keeps it open.
                val chooseDialog = UniversalChooseDialog(mContext)
                chooseDialog.setOptions(reportReasons)
                chooseDialog.setDialogTitle("选择举报理由（限3个）")
                chooseDialog.setShowSecondary(true)
                chooseDialog.setSecondaryListener(
                    UniversalDismissListener(chooseDialog)
                )
                chooseDialog.setSelectedListener(object : UniversalChooseDialog.OnSelectedListener {
                    override fun onSelected(selectedContents: List<CommonDictBean?>) {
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

            // Returning true from onDown lets GestureDetector go on to report taps, double taps
            // and long presses for the gesture.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })

        mListPlayerContainer.setOnTouchListener { v, event ->
            gestureDetector!!.onTouchEvent(event)
        }
    }

    /**
     * Joins the chosen keys with commas and no trailing comma, e.g. three keys give
     * key1,key2,key3, and sends them with the current video's id.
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
        presenter?.submitReport(params)
    }

    /**
     * Dismisses any earlier dialog first, so only one is held at a time.
     */
    fun showLoadDialog(loadingMsg: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(mContext,loadingMsg)
        loadDialog?.show()
    }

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
     * Opens WebViewActivity with the url and sharing turned off.
     */
    private fun openWebPage(url: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("isShare", false)
        intent.setClass(mContext, WebViewActivity::class.java)
        startActivity(intent)
    }

    private fun loadNextPage() {
        requestVideoPage(false)
    }

    fun togglePlayPause() {
        if (isPlayerPaused) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * Each step checks isInitialized, so a call before the icon or player exists skips that part.
     */
    fun pausePlayback() {
        isPlayerPaused = true
        if (this::mPlayIconImageView.isInitialized) {
            mPlayIconImageView.visibility = View.VISIBLE
        }
        if (this::mAliListPlayer.isInitialized) {
            mAliListPlayer.pause()
        }
    }

    /**
     * Moves the shared container into the item's root_view and points the player at that item's
     * uid. It is first removed from its old FrameLayout parent, since a view can have only one
     * parent. With no holder for the position, the container stays detached.
     */
    private fun attachPlayerToPosition(itemView: View?, isBottom: Boolean, position: Int) {
        if (position < 0 || position > videoList.size) {
            return
        }
        isPlayerPaused = false
        mPlayIconImageView.visibility = View.GONE
        val viewHolder =
            requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).findViewHolderForLayoutPosition(position) as BaseViewHolder?
        val parent = mListPlayerContainer.parent

        if (parent is FrameLayout) {
            parent.removeView(mListPlayerContainer)
        }
        // Index 0 draws the video beneath the item's own buttons and text.
        viewHolder?.getView<FrameLayout>(R.id.root_view)?.addView(mListPlayerContainer, 0)
        if (!isPaused) {
            // While isPaused the player keeps its old source.
            mAliListPlayer.moveTo(urlIds[position])
        }
    }

    /**
     * Clears the tap pause and starts the player; once the adapter exists and the list has items,
     * it also reports a play for the current item.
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
        if (this::adapter.isInitialized) {
            if (videoList.size <= 0) {
                return
            }
            reportAdClick()
        }
    }

    /**
     * Reports a play of the current video: its id as adId plus the advertiser, supermarket or
     * empty id, passed with the bean to presenter.reportPlay.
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
        presenter?.reportPlay(videoPlayBean, params)
    }

    /**
     * Flips the gold badge with two 500 ms turns about X: 0 to 90 degrees, then -90 to 0. The grey
     * coin image is set when the first ends, with the badge edge-on, so the swap is not seen.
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
        )
        val rotationAnimator2 = ObjectAnimator.ofFloat(
            tvGold,
            "rotationX",
            -90f,
            0f
        )
        rotationAnimator1.addListener(FlipAnimatorListener(rotationAnimator2, tvGold))
        rotationAnimator1.setDuration(500).start()
    }

    /**
     * Applies only on tab 0: resumes when visible, pauses otherwise.
     */
    override fun onResume() {
        super.onResume()
        if (firstLoad2) {
            if (isFragmentVisible2()) {
                setPausedState(false)
            } else {
                setPausedState(true)
            }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        LogUtil.log(TAG, "onInvisible")
        setPausedState(true)
    }

    /**
     * The only writer of isPaused; pausePlayback and resumePlayback also set or clear
     * isPlayerPaused.
     */
    private fun setPausedState(pause: Boolean) {
        isPaused = pause
        if (pause) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    /**
     * Resumes, then runs a refresh deferred by an area change while this tab was not selected.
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
     * Only on tab 0: the first start resumes, later ones pause or resume as resumeOnStart says.
     */
    override fun onStart() {
        super.onStart()
        LogUtil.log(TAG, "onstart recommend isFirstLoad:${isFirstLoad} isFragmentVisible:${isFragmentVisible2()}")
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
     * A nested, not inner, class, so it holds no reference to the fragment while the animation
     * runs.
     */
    private class FlipAnimatorListener(
        private val rotationAnimator2: ObjectAnimator,
        private val tvGold: TextView?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
                rotationAnimator2.setDuration(500).start()
            tvGold?.background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin_gray)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    override fun onPause() {
        super.onPause()
        setPausedState(true)
    }

    override fun onStop() {
        super.onStop()
        setPausedState(true)
    }

    /**
     * Stops and releases the player made in onCreate; nothing may use it after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAliListPlayer.stop()
        mAliListPlayer.release()
    }

    /**
     * Without an area code it posts a SwitchEvent with isSwitchOn set and hides the spinner
     * instead of loading.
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
     * Removes the container, stops playback and detaches the surface; when the container is added
     * again its TextureView gets a new texture, which onSurfaceTextureAvailable hands to the
     * player.
     */
    private fun detachAndStop() {
        val parent = mListPlayerContainer.parent
        if (parent is FrameLayout) {
            parent.removeView(mListPlayerContainer)
        }
        mAliListPlayer.stop()
        mAliListPlayer.setSurface(null as Surface?)
    }
}
