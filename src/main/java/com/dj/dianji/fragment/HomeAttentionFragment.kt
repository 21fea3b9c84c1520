/*
 * Shows a vertically paged feed of videos for the chosen area code and plays one of them at a time
 * through a single shared list player, whose video view is moved into whichever item is on screen.
 * The presenter delivers pages of ten; each result adds a random source id per new video to the
 * player and to a map keyed by position. Page callbacks from the pager layout manager then move
 * the player to the id at the new position. Lifecycle callbacks, lazy visibility and bus events
 * all go through one invisible flag, which pauses or resumes playback and is checked before any
 * start or move. Taps, double taps, long presses and item buttons update the item at once and then
 * tell the presenter, and bus events keep follow and like state in step with other screens.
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
import com.dj.dianji.adapter.HomeAttentionPlayerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoPlayBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalChooseDialog
import com.dj.dianji.widget.recyclemanager.PagerLayoutManager

import app.core.common.util.PermissionUtil
import app.core.common.util.ToastUtils
import app.contract.VideoPlayView
import app.event.SwitchEvent
import app.event.HomeVisibilityEvent
import app.event.ItemSelectEvent
import app.event.PublishStateEvent
import app.event.TabChangeEvent
import app.presenter.VideoPresenter2
import app.rx.RxBus
import app.ui.callback.ViewEventListener
import app.ui.dialog.TextDescDialog
import app.util.CompareUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.util.TimeUtils

import kotlinx.android.synthetic.main.fragment_home_attention.*

import java.util.UUID

class HomeAttentionFragment : BaseMVPLazyFragment<VideoPresenter2>(), VideoPlayView {
    /**
     * The last page requested, 1-based once a request is made: loadVideos raises it before each
     * request, and it is lowered again when a page comes back empty or a next page fails.
     */
    private var pageNumber = 0
    /**
     * Set when a publish event changes the area code; onVisible then runs the refresh that was
     * held back while another tab was showing.
     */
    private var needsRefresh = false
    private val pageSize: Int = 10

    /**
     * An empty area code stops loadVideos from sending any request, and onRefresh then posts a
     * SwitchEvent instead of loading.
     */
    private var areaCode: String = ""
    private var categoryIds: String = ""

    /**
     * Created in onCreate, before any view exists, so listeners and surface callbacks can use it
     * as soon as the view is inflated; released in onDestroy.
     */
    lateinit var mAliListPlayer: AliListPlayer
    private lateinit var mListPlayerContainer: View
    private lateinit var mListPlayerTextureView: TextureView

    /**
     * Holds the position whose page was just released while it was current, so that a later
     * onPageSelected for that same position attaches the player again instead of returning early.
     */
    private var lastScrolledPosition = -1

    private lateinit var adapter: HomeAttentionPlayerAdapter
    lateinit var mPagerLayoutManager: PagerLayoutManager
    /**
     * Adapter position of the item that owns the player; the progress, thumbnail, report and like
     * handlers all read the holder or bean at this index.
     */
    private var currentPosition = 0


    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    private lateinit var mPlayIconImageView: ImageView

    /**
     * Used twice: as the player's preload count and as the distance from the end of the list at
     * which the next page is requested.
     */
    private val preloadCount = 3

    private var gestureDetector: GestureDetector? = null

    /**
     * Handles the like, follow and shop buttons of each item; like and follow need a logged-in
     * user, and otherwise the login screen opens and nothing changes.
     */
    private val itemClickListener = OnItemChildClickListener { adapter, view, position ->
        when (view.id) {
            R.id.btn_awesome -> {// 喜欢
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                    return@OnItemChildClickListener
                }

                // The button and bean change before the request, so the item shows the new like
                // state and count at once; the count moves by exactly one in either direction.
                var awesomeButton = adapter.getViewByPosition(position, R.id.btn_awesome) as Button
                awesomeButton.isSelected = !awesomeButton.isSelected

                var videoBean = adapter.getItem(position) as VideoPlayBean
                videoBean.isAwesome = awesomeButton.isSelected
                if (awesomeButton.isSelected) {
                    videoBean.awesomeNum = videoBean.awesomeNum + 1
                } else {
                    videoBean.awesomeNum = videoBean.awesomeNum - 1
                }

                // Payload 1 makes RecyclerView rebind the item with a payload instead of fully,
                // which keeps the attached player view in place.
                adapter.notifyItemChanged(position, 1)

                getPresenter()?.setVideoLiked(videoBean.videoId, videoBean.isAwesome)

            }

            R.id.btn_attention -> { // 关注
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                    return@OnItemChildClickListener
                }

                // The button's selected state is the source of truth here: its text is flipped,
                // and then the bean and the request take the new state.
                var attentionButton = adapter.getViewByPosition(position, R.id.btn_attention) as Button
                if (attentionButton.isSelected) {
                    attentionButton.isSelected = false
                    attentionButton.text = "关注"
                } else {
                    attentionButton.isSelected = true
                    attentionButton.text = "已关注"
                }

                var videoBean = adapter.getItem(position) as VideoPlayBean
                videoBean.isAuthorFollow = attentionButton.isSelected
                getPresenter()?.setAuthorFollowed(videoBean.authorId, videoBean.isAuthorFollow)

            }

            R.id.iv_shop -> { // 跳转外部链接
                if (!isLoggedIn()) {
                    startPhoneNumActivity()
                    return@OnItemChildClickListener
                }

                var videoBean = adapter.getItem(position) as VideoPlayBean

                // Any referType other than these four values does nothing on tap.
                when (videoBean.referType) {
                    "1", "2" -> launchWebViewActivity(videoBean.spreadContent)

                    "3" -> showBottomDialog(videoBean.spreadContent)

                    "4" -> {// 跳转商品
                        // The goods screen receives type "1" and the video's spreadContent as its
                        // id.
                        var intent = Intent(getHostContext(), GoodsDetailActivity::class.java)
                        intent.putExtra("type", "1")
                        intent.putExtra("id", videoBean.spreadContent)
                        startActivity(intent)
                    }
                }
            }
        }
    }


    /**
     * Paging callbacks from PagerLayoutManager; together they decide when the single player
     * container leaves one item and joins another.
     */
    private val pageChangeListener: ViewEventListener = object : ViewEventListener {
        // Runs on first layout; a position of -1 leaves currentPosition unchanged, and
        // lastScrolledPosition is cleared so that the next selection is treated as a new page.
        override fun onInitComplete(view: View?) {
            //第一次进入
            var position = mPagerLayoutManager.findFirstVisibleItemPosition()
            CompareUtils.compareLocales(getLogTag(), "onInitComplete position: $position")

            if (position != -1) {
                currentPosition = position
            }

            // With 10 items and position 8, 10 − 8 = 2 is below 3, so the next page is requested
            // unless a load is running or hasMoreData is set.
            if (adapter.itemCount - position < preloadCount && !isLoadingMore && !hasMoreData) {
                isLoadingMore = true;
                loadNextPage()
            }
            attachPlayerToItem(view, false, currentPosition)
            lastScrolledPosition = -1
        }

        // Guard: reselecting the current page returns early unless that page was released first,
        // as recorded in lastScrolledPosition; this keeps a settle on the same page from
        // restarting the video.
        override fun onPageSelected(i: Int, isNext: Boolean, view: View?) {
            if (currentPosition == i) {
                if (lastScrolledPosition == i) {
                    // 继续播放
                } else {
                    return
                }
            }

            // hasMoreData is set when the last page came back shorter than pageSize, so the
            // last_video toast appears on the final item only after the end of the list has been
            // reached.
            if (adapter.itemCount == i + 1 && hasMoreData) {
                ToastUtils.showToast(getHostContext(), ResourceUtils.getString2(R.string.last_video))
            }
            // Same preload rule as onInitComplete; hasMoreData being set blocks further requests.
            if (adapter.itemCount - i < preloadCount && !isLoadingMore && !hasMoreData) {
                isLoadingMore = true;
                loadNextPage()
            }
            // currentPosition is updated only after the attach, so attachPlayerToItem sees the new
            // index while the field still holds the old one.
            attachPlayerToItem(view, isNext, i)
            currentPosition = i
        }

        // Only the release of the current page stops the player; releases of pages the player was
        // never on are ignored.
        override fun onPageRelease(isNext: Boolean, i: Int, view: View?) {
            // The thumbnail comes back and the progress resets here because onRenderingStart hid
            // them for this item only.
            if (currentPosition == i) {
                lastScrolledPosition = i
                releasePlayer()

                //显示上一首封面
                var holder = recyclerView.findViewHolderForLayoutPosition(i) as BaseViewHolder?
                holder?.getView<ImageView>(R.id.img_thumb)?.visibility = View.VISIBLE

                // 重置播放进度
                holder?.getView<ProgressBar>(R.id.pb_progress)?.progress = 0
            }
        }

    }

    /**
     * 视频播放器
     */
    private fun initPlayer() {
        // The string passed as the second argument is handed to the factory as given; the player
        // is looped and the cleared frame setting drops the last frame on stop.
        mAliListPlayer = AliPlayerFactory.createAliListPlayer(getHostContext(), "attention")
        // Looping means the end of a video shows up as InfoCode.LoopingStart rather than as
        // completion, which is why the reporting lives in onInfo.
        mAliListPlayer.isLoop = true
        mAliListPlayer.preloadCount = preloadCount
        val config = mAliListPlayer.config
        // The config is read, changed and set back, because changing the read copy alone is not
        // assumed to reach the player.
        config.mClearFrameWhenStop = true
        mAliListPlayer.config = config

        // On prepare, the play is reported, the scale mode is chosen from the first video track,
        // and playback starts only if nothing has paused or hidden the fragment.
        mAliListPlayer.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                CompareUtils.compareLocales(getLogTag(), "setOnPreparedListener")

                // 上报广告播放数据
                reportAdClickItem()

                // 获取视频宽高比
                val mediaInfo = mAliListPlayer.getMediaInfo()
                // Rotation decides which ratio to test, so that a portrait video stored sideways
                // is still judged as portrait.
                var rotation = mAliListPlayer.videoRotation
                for (info in mediaInfo.trackInfos) {
                    if (info.type != TrackInfo.Type.TYPE_VIDEO) {
                        continue
                    }

                    val width = info.videoWidth
                    val height = info.videoHeight

                    // Example: a 720×1280 track at rotation 0 gives 0.5625, below 0.6, so it fills
                    // the screen; 1280×720 gives 1.78 and is fitted. The same 1280×720 track at
                    // rotation 90 gives a height/width ratio of 0.5625 and fills.
                    val widthHeightRatio = (width.toFloat() / height)
                    val heightWidthRatio = (height.toFloat() / width)

                    // Every branch breaks, so only the first video track in trackInfos sets the
                    // scale mode.
                    if ((rotation == 0 || rotation == 180) && widthHeightRatio < 0.6f) {
                        mAliListPlayer.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
                        break
                    } else if ((rotation == 90 || rotation == 270) && heightWidthRatio < 0.6f) {
                        mAliListPlayer.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
                        break
                    } else {
                        mAliListPlayer.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
                        break
                    }
                }

                // Prepare can finish after the user has left or paused, so the same three checks
                // used in onSuccess guard the start.
                if (!isPaused && !isInvisible && isFragmentVisible2()) {
                    mAliListPlayer.start()
                }
            }

        })

        // 图像开始渲染显示的时候回调
        mAliListPlayer.setOnRenderingStartListener(object : IPlayer.OnRenderingStartListener {
            // Hides the cover of the current item only when real frames begin, so no black frame
            // shows between cover and video.
            override fun onRenderingStart() {
                var holder = recyclerView.findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
                holder?.getView<ImageView>(R.id.img_thumb)?.visibility = View.GONE
            }

        })

        mAliListPlayer.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(info: InfoBean?) {
                // extraValue is the play position here; the bar's max is set to the duration on
                // each tick, so position and duration share one unit and no percentage is needed.
                if (info?.code == InfoCode.CurrentPosition) {
                    // 更新视频进度
                    var holder = recyclerView.findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
                    var progress = if (mAliListPlayer.duration > 0) info.extraValue * 100 / mAliListPlayer.duration else 0L
                    var progressBar = holder?.getView<ProgressBar>(R.id.pb_progress)
                    var startTxt = holder?.getView<TextView>(R.id.start)
                    var endTxt = holder?.getView<TextView>(R.id.end)

                    // A null holder, for example while the item is off screen, makes every update
                    // here a no-op through the safe calls.
                    progressBar?.max = mAliListPlayer.duration.toInt()
                    progressBar?.progress = info.extraValue.toInt()

                    startTxt?.text = TimeUtils.formatDuration(info.extraValue)
                    endTxt?.text = TimeUtils.formatDuration(mAliListPlayer.duration)

                }
                // The end of playback is detected when the looping player starts the next pass,
                // so this can repeat on each pass.
                if (info?.code == InfoCode.LoopingStart) {
                        // 播放结束，上传播放时间
                        var videoBean = adapter.getItem(currentPosition) as VideoPlayBean

                        // The play report sends the video id as adId with the full duration, and
                        // the same id preference as loadVideos.
                        var params: MutableMap<String, String> = HashMap()
                        params["adId"] = videoBean.videoId
                        params["duration"] = mAliListPlayer.duration.toString()
                        val advertiserId = PreferenceUtils.getPref(getHostContext(), "advertiserId", "") as String// 广告ID
                        val supermarketId = PreferenceUtils.getPref(getHostContext(), "supermarketId", "") as String// 超市ID
                        // advertiserId wins over supermarketId; with neither stored, an empty id
                        // is still sent.
                        if (advertiserId.isNotEmpty()) {
                            params["id"] = advertiserId
                        } else if (supermarketId.isNotEmpty()) {
                            params["id"] = supermarketId
                        } else {
                            params["id"] = ""
                        }

                        getPresenter()?.sendVideoAction(params)
                        // The title flip runs only for items whose videoState is 1 and only for a
                        // logged-in user, on every loop pass.
                        if (videoBean.videoState == 1 && isLoggedIn()) {
                            playTitleFlip()

                        }
                    }
            }

        })

        // Errors are only logged; no retry or UI change happens.
        mAliListPlayer.setOnErrorListener(object : IPlayer.OnErrorListener {
            override fun onError(errorInfo: ErrorInfo) {
                CompareUtils.compareLocales(getLogTag(), "setOnRenderingStartListener: ${errorInfo.code}  ${errorInfo.extra} ${errorInfo.msg}")
            }
        })

        mAliListPlayer.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
            }

        })

        // State changes are only logged; the true flag in the log marks state 6.
        mAliListPlayer.setOnStateChangedListener(object : IPlayer.OnStateChangedListener {

            override fun onStateChanged(newState: Int) {
                CompareUtils.compareLocales(getLogTag(), "state: $newState ${newState == 6}")
            }
        })
    }

    /**
     * 视频控制视图
     */
    private fun initPlayerView() {
        // One container holding the texture view and play icon is inflated once and moved between
        // items by attachPlayerToItem and releasePlayer.
        mListPlayerContainer = View.inflate(getContext(), R.layout.layout_list_player_view, null)
        mPlayIconImageView = mListPlayerContainer.findViewById(R.id.iv_play_icon)
        mListPlayerTextureView = mListPlayerContainer.findViewById(R.id.list_player_textureview)
        // The player draws only after the texture becomes available and surfaceListener passes it
        // on.
        mListPlayerTextureView?.surfaceTextureListener = surfaceListener

        // Taps on the container drive playback: a confirmed single tap toggles pause, a double tap
        // likes, and a long press opens the report dialog.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                togglePlayback()
                return true
            }

            // Returning true on down is what lets the detector receive the rest of the gesture and
            // report taps and long presses.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // Double tap only ever likes: an already liked item, or a missing holder, leaves
            // everything unchanged.
            override fun onDoubleTap(event: MotionEvent): Boolean {
                var holder = recyclerView.findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
                var awesomeButton = holder?.getView<Button>(R.id.btn_awesome)
                // The login check comes after the selected check, so a logged-out double tap on an
                // unliked item opens login while one on a liked item does nothing.
                if (awesomeButton != null && !awesomeButton.isSelected) { // 喜欢

                    if (!isLoggedIn()) {
                        startPhoneNumActivity()
                        return true
                    }

                    var videoBean = adapter.getItem(currentPosition) as VideoPlayBean

                    awesomeButton.isSelected = true
                    videoBean.isAwesome = true

                    videoBean.awesomeNum = videoBean.awesomeNum + 1

                    adapter.notifyItemChanged(currentPosition, 1)
                    getPresenter()?.setVideoLiked(videoBean.videoId, videoBean.isAwesome)
                }
                return true
            }

            // Report options come from categoryList, filled by onCommonDictSuccess; the secondary
            // button only closes the dialog.
            override fun onLongPress(e: MotionEvent) {
                val dialog = UniversalChooseDialog(getHostContext())
                dialog.setOptions(getCategoryList())
                dialog.title = "选择举报理由（限3个）"
                dialog.setShowSecondary(true)
                dialog.setSecondaryListener(object : UniversalChooseDialog.OnSecondaryClickListener {
                    override fun onClick() {
                        dialog.dismiss()
                    }
                })

                dialog.setSelectedListener(object : UniversalChooseDialog.OnSelectedListener {
                    override fun onSelected(selectedItems: List<CommonDictBean>) {
                        // An empty selection keeps the dialog open with a toast; otherwise the
                        // report is sent and the dialog closes.
                        if (selectedItems.isEmpty() || selectedItems.size == 0) {
                            ToastUtils.showToast(getHostContext(), "至少选择一个举报理由")
                        } else {
                            submitReport(selectedItems as ArrayList<CommonDictBean>)
                            dialog.dismiss()
                        }
                    }
                })

                dialog.show()
            }

        }
        )

        // Every touch on the container goes to the detector, and its result becomes the touch
        // listener's return value.
        mListPlayerContainer.setOnTouchListener(View.OnTouchListener { v, event ->
            gestureDetector!!.onTouchEvent(event)
        })
    }

    fun getAdapter(): HomeAttentionPlayerAdapter {
        return adapter
    }

    fun getVideoList(): List<VideoPlayBean> {
        return videoList
    }

    /**
     * Flips the current item's title edge-on and back, 500 ms per half, swapping its background at
     * the edge-on moment so the change is not seen.
     */
    private fun playTitleFlip() {
        var holder = recyclerView.findViewHolderForLayoutPosition(currentPosition) as BaseViewHolder?
        var titleTxt = holder?.getView<TextView>(R.id.tv_content)

        // 创建一个 ObjectAnimator 以从 0 到 90 度
        val animatorTitleA = ObjectAnimator.ofFloat(titleTxt, "rotationX", 0f, 90f)
        // 创建另一个 ObjectAnimator 以从 -90 到 0 度
        val animatorTitleB = ObjectAnimator.ofFloat(titleTxt, "rotationX", -90f, 0f)

        // Chaining through onAnimationEnd makes the second half start only after the first half
        // ends; the background swap happens at the 90° point, with the title seen edge-on.
        animatorTitleA.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            // titleTxt may be null when the holder is gone; the animators then run on a null
            // target and the swap is skipped.
            override fun onAnimationEnd(animator: Animator) {
                animatorTitleB.setDuration(500).start()
                titleTxt?.background = ResourceUtils.getDrawable2(R.mipmap.icon_gold_coin_gray)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        // 连接两个 Animator 以形成连续动画
        animatorTitleA.setDuration(500).start()
    }

    fun getCategoryList(): ArrayList<CommonDictBean> {
        return categoryList
    }

    /**
     * Opens the web screen for the given url with sharing turned off.
     */
    private fun launchWebViewActivity(url: String) {
        var intent = Intent()
        intent?.putExtra("url", url)
        intent?.putExtra("isShare", false)
        intent?.setClass(getHostContext(), WebViewActivity::class.java)
        startActivity(intent)
    }

    private val videoList: MutableList<VideoPlayBean> = ArrayList()
    private val categoryList: ArrayList<CommonDictBean> = ArrayList()
    private var loadDialog: LoadDialog? = null

    /**
     * The loading state shown is the pull-to-refresh spinner; hideLoading also closes any report
     * load dialog.
     */
    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        loadDialog?.dismiss()
    }

    /**
     * Errors reset the loading flag so preloading can trigger again; a non-empty message is shown
     * as a toast.
     */
    override fun onError(message: String?) {
        hideLoading()
        // Undo the increment from the page request so a failed next page is requested again; a
        // failed refresh keeps page 1.
        if (isLoadingMore && pageNumber > 1) {
            pageNumber--
        }
        isLoadingMore = false
        if (null != message && !message.isEmpty()) {
            ToastUtils.showToast(activity, message)
        }
    }

    /**
     * Merges a page into the list and the player: a refresh first empties both, then the new
     * page's videos are added to the adapter and as player sources.
     */
    override fun onSuccess(isRefresh: Boolean, videoPlayBean: BaseListBean<VideoPlayBean>?) {
        hideLoading()
        isLoadingMore = false

        // A null result or an empty records list both leave temp empty, and the page is then
        // treated as empty.
        var temp: ArrayList<VideoPlayBean> = ArrayList()

        if (videoPlayBean != null) {
            if (videoPlayBean.records.size > 0) {
                temp = videoPlayBean.records as ArrayList<VideoPlayBean>
            }
        }

        // A page of 7 with pageSize 10 sets hasMoreData, which stops further page loads until the
        // next refresh clears it.
        hasMoreData = temp.size < pageSize
        // An empty page lowers pageNumber, so the next request asks for the same page again.
        if (temp.size == 0) {
            pageNumber--
        }

        // On refresh the player is stopped and every old source removed before new ids are made,
        // so no id can point at a stale position.
        if (isRefresh) {
            videoList.clear()
            // Both this stop and the removals run while the fragment is showing, so playback stops
            // even before the new list arrives.
            mAliListPlayer.stop()
            for (i in 0 until playerSourceIds.size()) {
                val playerSourceId = playerSourceIds.get(i)
                mAliListPlayer.removeSource(playerSourceId)
            }
            playerSourceIds.clear()
            // currentPosition goes back to 0 to match the moveTo below.
            currentPosition = 0
        }

        videoList.addAll(temp)
        adapter.notifyDataSetChanged()
        // Source ids are added only for the new page, keyed so that a uid's index always equals
        // its adapter position. After a second page of 10, indexes 10..19 get fresh UUIDs and the
        // ids at 0..9 are kept.
        for (i in videoList.size - temp.size until videoList.size) {
            // A fresh UUID per video lets the same url appear twice in the list as two separate
            // player sources.
            val playerSourceId = UUID.randomUUID().toString()
            playerSourceIds.put(i, playerSourceId)
            mAliListPlayer.addUrl("${videoList[i].videoUrl}", playerSourceId)
            CompareUtils.compareLocales(getLogTag(), "${videoList[i].videoUrl}")
        }

        // On refresh the player is moved to the first video; later pages leave the current source
        // alone.
        if (isRefresh && playerSourceIds.size() > 0) {
            mAliListPlayer.moveTo(playerSourceIds.get(0))
        }

        // Playback starts only when not paused, not hidden and the fragment is shown.
        if (!isPaused && !isInvisible && isFragmentVisible2()) {
            CompareUtils.compareLocales(getLogTag(), "mAliListPlayer.currentUid: ${mAliListPlayer.currentUid}")
            mAliListPlayer.start()
        }
    }

    /**
     * Set from TabChangeEvent: true only while tab 0 is selected; onStart, onResume and the
     * publish handlers check it.
     */
    private var isFragmentVisible = true
    /**
     * Makes the first onStart play at once; later starts use isAutoPlayAllowed instead.
     */
    var isFirstStart = true

    /**
     * A null bean keeps the old report categories; otherwise the list is replaced, not merged.
     */
    override fun onCommonDictSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
        if (bean != null) {
            categoryList.clear()
            categoryList.addAll(bean.result)
        }
    }

    /**
     * A result of -1 removes the video from the list and the player; any other result becomes the
     * bean's videoState.
     */
    override fun onVideoActionSuccess(bean: VideoPlayBean, action: ResultBean<Int>?) {
        if (action != null) {
            // The index is taken before removal, because playerSourceIds is keyed by position. The
            // entries after it are shifted down, so later positions keep matching their uids.
            val position = videoList.indexOf(bean)
            // Example with 5 videos and position 2: uid 2 is removed, uids 3 and 4 move to keys 2
            // and 3, and key 4 is removed, so keys 0..3 match the 4 remaining items.
            if (action.result == -1) {
                videoList.remove(bean)
                mAliListPlayer.removeSource(playerSourceIds.get(position))
                playerSourceIds.remove(position)
                for (i in position until videoList.size) {
                    playerSourceIds.put(i, playerSourceIds.get(i + 1))
                }
                playerSourceIds.remove(videoList.size)
                adapter.notifyDataSetChanged()
            } else {
                // The new state is shown through a payload rebind, and playTitleFlip then reads it
                // on the next loop pass.
                bean.videoState = action.result
                adapter.notifyItemChanged(position, 1)
            }
        }
    }

    override fun onPostSuccess(data: Any?) {

    }

    /**
     * The presenter and the player are set up before any view exists, so view code can rely on
     * both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPresenter(VideoPresenter2())
        getPresenter()?.setView(this)
        // initPlayer runs here, not in onViewCreated, so a recreated view reuses the same player.
        initPlayer()
    }

    /**
     * The layout is inflated without a parent, so its root layout params are not applied from the
     * container.
     */
    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_home_attention, null)
    }

    /**
     * Order matters: the player view must exist before the RecyclerView, whose page callbacks
     * attach it, and events are observed last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPlayerView()
        initRecyclerView()
        observeEvents()
    }

    /**
     * Videos load only when both location permissions are already granted; the report dictionaries
     * load in every case.
     */
    override fun lazyLoadData() {
        val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Without the permissions no request is made and the list stays as it is.
        if (PermissionUtil.checkPermissions(getHostContext(), PERMISSIONS_STORAGE)) {
            loadVideos(true)
        }
        getPresenter()?.loadVideoDicts()
    }

    /**
     * Builds and sends one page request; refresh resets paging so the first request asks for page
     * 1.
     */
    fun loadVideos(isRefresh: Boolean) {
        // hasMoreData is cleared so that paging can resume after a short last page.
        if (isRefresh) {
            hasMoreData = false
            pageNumber = 0
        }

        // With an empty area code no request goes out, and only the refresh spinner is stopped.
        if (areaCode.length > 0) {
            pageNumber++
            var params: MutableMap<String, String> = HashMap()
            params["areaCode"] = areaCode
            params["categoryIds"] = categoryIds
            // pageNumber was raised just above, so current is 1 for a refresh and one past the
            // last loaded page otherwise.
            params["current"] = pageNumber.toString()
            params["size"] = pageSize.toString()
            val advertiserId = PreferenceUtils.getPref(getHostContext(), "advertiserId", "") as String// 广告ID
            val supermarketId = PreferenceUtils.getPref(getHostContext(), "supermarketId", "") as String// 超市ID
            // Same id preference as in the play reports: advertiserId, then supermarketId, then
            // empty.
            if (advertiserId.length > 0) {
                params["id"] = advertiserId
            } else if (supermarketId.length > 0) {
                params["id"] = supermarketId
            } else {
                params["id"] = ""
            }

            getPresenter()?.loadVideoPlays(isRefresh, params)
        } else {
            // Ends any refresh spinner that showLoading or a swipe started.
            hideLoading()
        }
    }

    /**
     * Connects the texture view to the player: each available texture is wrapped in a new Surface
     * and handed over, and a size change asks for a redraw.
     */
    val surfaceListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        // A texture becomes available again each time the container is added to a new item, so the
        // surface is handed to the player on every attach.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            val mSurface = Surface(surface)
            mAliListPlayer.setSurface(mSurface)
            mAliListPlayer.redraw()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            mAliListPlayer.redraw()
        }

        // Returning true lets the TextureView release the SurfaceTexture itself, so nothing else
        // here frees it.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Resumes only while tab 0 is selected, and then plays or pauses according to
     * isFragmentVisible2.
     */
    override fun onResume() {
        super.onResume()

        // On another tab nothing changes here, so onPause's pause stays in effect.
        if (isFragmentVisible) {
            if (isFragmentVisible2()) {
                setInvisibleState(false)
            } else {
                setInvisibleState(true)
            }
        }
    }

    /**
     * Every pause or stop of the host pauses playback, whatever the tab.
     */
    override fun onPause() {
        super.onPause()
        setInvisibleState(true)
    }

    /**
     * After the first start, isAutoPlayAllowed is passed as the invisible flag: true when the last
     * home visibility event hid the fragment, which keeps playback paused on return.
     */
    override fun onStart() {
        super.onStart()
        CompareUtils.compareLocales(getLogTag(), "onstart attention isFirstLoad:${isFirstLoad} isFragmentVisible:${isFragmentVisible2()}")

        if (isFragmentVisible) {
            // The first start always plays, even before a HomeVisibilityEvent has arrived.
            if (isFirstStart) {
                setInvisibleState(false)
                isFirstStart = false
            } else {
                // isAutoPlayAllowed true means hidden, so the player pauses.
                setInvisibleState(isAutoPlayAllowed)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        setInvisibleState(true)
    }

    /**
     * Lazy visibility from the base fragment pauses playback when hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        CompareUtils.compareLocales(getLogTag(), "onInvisible")
        setInvisibleState(true)
    }

    /**
     * Showing the fragment again resumes playback and runs any refresh deferred by needsRefresh.
     */
    override fun onVisible() {
        super.onVisible()
        CompareUtils.compareLocales(getLogTag(), "onVisible")
        setInvisibleState(false)
        // needsRefresh is cleared by onRefresh, so the deferred refresh runs once.
        if (needsRefresh) {
            onRefresh()
        }
    }

    /**
     * Stop comes before release so the player ends playback before its resources are freed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAliListPlayer.stop()
        mAliListPlayer.release()
    }

    /**
     * The one place the invisible flag changes; onPrepared, onSuccess and attachPlayerToItem read
     * it before starting or moving the player.
     */
    private fun setInvisibleState(isInvisible: Boolean) {
        this.isInvisible = isInvisible
        if (isInvisible) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    /**
     * Switches by isPaused, so a tap while paused for any reason resumes.
     */
    fun togglePlayback() {
        if (isPaused) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * Moves the shared container into the item at index and points the player at that item's uid;
     * a missing holder leaves the container detached.
     */
    private fun attachPlayerToItem(rootView: View?, isNext: Boolean, index: Int) {
        // An out-of-range index leaves the player and the container as they were.
        if (index < 0 || index > videoList.size) {
            return
        }
        // Clearing isPaused and hiding the icon here means a new page always starts unpaused.
        isPaused = false
        mPlayIconImageView?.visibility = View.GONE
        var holder = recyclerView.findViewHolderForLayoutPosition(index) as BaseViewHolder?
        val parent = mListPlayerContainer.parent
        // A View can have only one parent, so the container is taken out of the previous item
        // before it is added to the new one.
        if (parent is FrameLayout) {
            (parent as ViewGroup).removeView(mListPlayerContainer)
        }
        // Index 0 puts the video under the item's other children, so the cover, buttons and
        // progress stay on top.
        holder?.getView<FrameLayout>(R.id.root_view)?.addView(mListPlayerContainer, 0)

        // While hidden, the player is not moved; the source is chosen later, when the page is
        // selected again.
        if (!isInvisible) {
            mAliListPlayer?.moveTo(playerSourceIds.get(index))
        }
    }

    /**
     * Detaches the container and clears the surface, so the next attach hands over a fresh surface
     * through surfaceListener.
     */
    private fun releasePlayer() {
        val parent = mListPlayerContainer.parent
        if (parent is FrameLayout) {
            (parent as ViewGroup).removeView(mListPlayerContainer)
        }
        // Stop followed by clearing the surface leaves the player with no output until the next
        // attach.
        mAliListPlayer.stop()
        mAliListPlayer.setSurface(null)
    }

    /**
     * Only one load dialog exists at a time: the old one closes before a new one opens, and
     * hideLoading closes it.
     */
    fun showLoadDialog(msg: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(getHostContext(), msg)
        loadDialog?.show()
    }

    /**
     * Sets isPaused before anything else, so a prepare that ends during pausing won't start
     * playback.
     */
    private fun pausePlayback() {
        isPaused = true
        // Visibility callbacks can come before onViewCreated, when the icon does not exist yet.
        if (::mPlayIconImageView.isInitialized) {
            mPlayIconImageView.visibility = View.VISIBLE
        }
        if (::mAliListPlayer.isInitialized) {
            mAliListPlayer.pause()
        }
    }

    /**
     * Resuming also reports a play for the current item, but only after the adapter exists and the
     * list is not empty.
     */
    private fun resumePlayback() {
        CompareUtils.compareLocales(getLogTag(), "::mAliListPlayer.isInitialized ${::mAliListPlayer.isInitialized}")
        isPaused = false
        if (::mPlayIconImageView.isInitialized) {
            mPlayIconImageView.visibility = View.GONE
        }
        if (::mAliListPlayer.isInitialized) {
            CompareUtils.compareLocales(getLogTag(), "mAliListPlayer.currentUid111: ${mAliListPlayer.currentUid}")
            mAliListPlayer.start()
        }

        // The empty check keeps reportAdClickItem from reading an item that does not exist.
        if (::adapter.isInitialized) {
            if (videoList.size <= 0) {
                return
            }

            reportAdClickItem()
        }
    }

    /**
     * Shows the item's spreadContent as text in a bottom sheet, closed by the text view's close
     * button.
     */
    private fun showBottomDialog(url: String) {
        var textDescDialog = TextDescDialog(getHostContext())
        var dialog = BottomDialog(getHostContext(), textDescDialog.getView())
        textDescDialog.setContent(url)
        textDescDialog.setCloseListener(object : TextDescDialog.TextDescCloseListener {
            override fun onClose() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Reports the current video with the chosen reasons as one comma-separated string of keys.
     */
    private fun submitReport(reportTypes: ArrayList<CommonDictBean>) {
        showLoadDialog("正在提交")
        val videoBean = adapter.getItem(currentPosition) as VideoPlayBean

        var params: MutableMap<String, String> = HashMap()
        params["videoId"] = videoBean.videoId

        // Keys 2 and 5 give "2,5": the comma goes between items only, so a single reason has no
        // comma.
        var typeStr = ""
        for (i in 0 until reportTypes.size) {
            val item = reportTypes[i]
            typeStr += item.key

            if (i != reportTypes.size - 1) {
                typeStr += ","
            }
        }
        // The result of saveVideoSettings is not handled here; hideLoading, called from the
        // presenter callbacks, closes the load dialog.
        params["type"] = typeStr

        getPresenter()?.saveVideoSettings(params)
    }

    /**
     * Reports a play of the current item with the same id preference as the page request; it is
     * called on prepare and on resume.
     */
    private fun reportAdClickItem() {
        var videoBean = adapter.getItem(currentPosition) as VideoPlayBean

        var params: MutableMap<String, String> = HashMap()
        params["adId"] = videoBean.videoId
        val advertiserId = PreferenceUtils.getPref(getHostContext(), "advertiserId", "") as String// 广告ID
        val supermarketId = PreferenceUtils.getPref(getHostContext(), "supermarketId", "") as String// 超市ID
        // advertiserId wins when both are stored; with neither, an empty id is still sent.
        if (advertiserId.length > 0) {
            params["id"] = advertiserId
        } else if (supermarketId.length > 0) {
            params["id"] = supermarketId
        } else {
            params["id"] = ""
        }

        getPresenter()?.reportVideoPlay(videoBean, params)

    }

    /**
     * Sets up the paged list: a private view pool, the pager layout manager with its page
     * callbacks, the adapter over videoList, item clicks, the empty view and pull to refresh.
     */
    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recycledViewPool = RecyclerView.RecycledViewPool()
        // Up to 50 spare holders of view type 0 are kept, so fast paging can reuse views instead
        // of inflating them.
        recycledViewPool?.setMaxRecycledViews(0, 50)
        recyclerView.setRecycledViewPool(recycledViewPool)

        mPagerLayoutManager = PagerLayoutManager(getHostContext())
        // Prefetching lets the next page's holder be ready when a swipe ends.
        mPagerLayoutManager.setItemPrefetchEnabled(true)
        mPagerLayoutManager.setPageListener(pageChangeListener)

        recyclerView.layoutManager = mPagerLayoutManager

        adapter = HomeAttentionPlayerAdapter(getHostContext(), videoList)

        recyclerView.adapter = adapter

        // With no change animation, payload rebinds for likes and follows update in place without
        // a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0

        // Only these three child views send clicks to itemClickListener.
        adapter.addChildClickViewIds(
            R.id.btn_attention, R.id.btn_awesome, R.id.iv_shop
        )
        // The adapter reads videoList directly, so every list change must be followed by a notify
        // call.
        adapter.setOnItemChildClickListener(itemClickListener)

        // The empty view shows whenever the adapter has no items, before the first load and after
        // an empty refresh.
        empty_widget.setImageAndText(R.mipmap.home_video_null, ResourceUtils.getString2(R.string.home_video_null))
        recyclerView.setEmptyView(empty_widget)
        // The refresh spinner sits 50 dp below the top at rest and pulls to 100 dp.
        swipeRefreshLayout.setProgressViewOffset(false, ResourceUtils.dpToPx(getHostContext(), 50F), 2 * ResourceUtils.dpToPx(getHostContext(), 50F));
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    /**
     * Only stores the code; the caller must refresh for it to take effect.
     */
    fun setAreaCode(areaCode: String) {
        this.areaCode = areaCode
    }

    /**
     * Set by onSuccess when a page is shorter than pageSize and cleared by loadVideos on refresh;
     * while set, no next page is requested.
     */
    private var hasMoreData = false

    /**
     * Asks for the page after pageNumber without clearing the list.
     */
    private fun loadNextPage() {
        loadVideos(false)
    }


    /**
     * Blocks overlapping page requests; set before a load and cleared by onSuccess and onError.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Read by onPrepared, onSuccess and attachPlayerToItem before any start or move.
     */
    private var isInvisible = false
    private var isPaused = false
    /**
     * Written by HomeVisibilityEvent and read by onStart as the invisible flag for later starts.
     */
    private var isAutoPlayAllowed = false
    /**
     * Maps each adapter position to the player uid of its video; refresh, page merge and removal
     * keep the keys equal to positions.
     */
    private val playerSourceIds = SparseArray<String>()


    /**
     * Clears needsRefresh and blocks preloading while the refresh runs.
     */
    private fun onRefresh() {
        CompareUtils.compareLocales(getLogTag(), "onRefresh")
        needsRefresh = false
        // Preloading stays blocked until onSuccess or onError clears the flag, and also on the
        // path without an area code, where neither may arrive.
        isLoadingMore = true
        // With no area code there is nothing to load, so a SwitchEvent with switchOn is posted to
        // other listeners instead.
        if (areaCode == "") {
            var switchEvent = SwitchEvent()
            switchEvent.switchOn = true
            RxBus.getInstance().post(switchEvent)
            hideLoading()
        } else {
            loadVideos(true)
        }
    }

    private var logTag: String = "HomeAttentionFragment";

    fun getLogTag(): String {
        return logTag
    }

    /**
     * Subscribes to bus events for the lifetime given by bindAutoDispose: home visibility, tab
     * changes, publish results, and follow or like changes made elsewhere.
     */
    private fun observeEvents() {
        // Hidden, or not shown by the base fragment: pause, and mark the next onStart to stay
        // paused; shown: resume.
        RxBus.getInstance().toObservable(HomeVisibilityEvent::class.java).to(bindAutoDispose()).subscribe() { event ->
            if (event.isInvisible || !isFragmentVisible2()) {
                isAutoPlayAllowed = true
                setInvisibleState(true)
            } else {
                isAutoPlayAllowed = false
                setInvisibleState(false)
            }
        }

        // Only tab 0 counts as this feed being shown.
        RxBus.getInstance().toObservable(TabChangeEvent::class.java).to(bindAutoDispose())
            .subscribe { event ->
                CompareUtils.compareLocales(getLogTag(), event.toString())

                // This flag only gates later callbacks; changing tab does not pause or resume on
                // its own.
                isFragmentVisible = event.selectTab == 0
            }

        // 监听发布结果
        RxBus.getInstance().toObservable(PublishStateEvent::class.java).to(bindAutoDispose())
            .subscribe { event ->
                CompareUtils.compareLocales(getLogTag(), event.toString())
                // status is forced non-null; any value other than 1, 2 or 3 does nothing.
                when (event.status!!) {
                    // Status 1 refreshes only when the event is done and the fragment is shown on
                    // tab 0.
                    1 -> {
                        if (event.isDone && isFragmentVisible2() && isFragmentVisible) {
                            onRefresh()
                        }
                    }

                    // Status 2 takes a new area code from the title and refreshes now on tab 0, or
                    // later in onVisible through needsRefresh.
                    2 -> {
                        setAreaCode(event.title.toString())
                        // needsRefresh is set even when the refresh runs now; onRefresh clears it
                        // again.
                        needsRefresh = true
                        if (isFragmentVisible) {
                            onRefresh()
                        }
                    }

                    // Status 3 refreshes only when shown on tab 0.
                    3 -> {
                        if (isFragmentVisible2() && isFragmentVisible) {
                            onRefresh()
                        }
                    }
                }
            }

        // 监听关注/取消
        RxBus.getInstance().toObservable(ItemSelectEvent::class.java).to(bindAutoDispose())
            .subscribe { event ->
                when (event!!.position!!) {
                    // Case 1 matches by author, so every video from that author gets the new
                    // follow state.
                    1 -> {
                        // 关注/取消 状态
                        var videos = videoList.filter { videoBean ->
                            videoBean.authorId == event.title
                        }

                        // Only items whose state differs are rebound, so an event echoing this
                        // screen's own change does nothing.
                        for (video in videos) {
                            if (video.isAuthorFollow != event.isSelected) {
                                video.isAuthorFollow = event.isSelected
                                adapter.notifyItemChanged(videoList.indexOf(video), 1)
                            }
                        }
                    }

                    // Case 2 matches by video id and moves the count by one, mirroring the local
                    // like button.
                    2 -> {// 喜欢/取消 状态
                        var videos = videoList.filter { videoBean ->
                            videoBean.videoId == event.title
                        }

                        // The state check keeps a repeated event from changing the count twice.
                        for (video in videos) {
                            if (video.isAwesome != event.isSelected) {
                                video.isAwesome = event.isSelected
                                if (event.isSelected) {
                                    video.awesomeNum += 1
                                } else {
                                    video.awesomeNum -= 1
                                }

                                adapter.notifyItemChanged(videoList.indexOf(video), 1)
                            }
                        }
                    }
                }
            }
    }

}
