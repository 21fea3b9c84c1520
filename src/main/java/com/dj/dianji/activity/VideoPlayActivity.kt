/*
 * Plays one video URL, passed in the launching intent, full-screen with the Aliyun player, looping
 * and auto-playing with a disk cache enabled. onCreate reads the "videoUrl" extra, then initViews
 * hooks the SurfaceView and back button, then initData builds the player and attaches its
 * listeners. The prepared listener picks a scale mode from the first video track's shape and
 * rotation. The info listener pushes playback position into the progress bar and time labels.
 * Single taps on the container toggle pause through the paused flag that pausePlayback and
 * resumePlayback share.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity

import app.contract.PlainView
import app.presenter.EmptyPresenter5
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.util.TimeUtils

class VideoPlayActivity : BaseMVPActivity<EmptyPresenter5>(), PlainView {
    /**
     * Assigned only in initData; reading it earlier, for example from onDestroy after onCreate
     * failed before initData, throws UninitializedPropertyAccessException.
     */
    lateinit var aliyunVodPlayer: AliPlayer
    private var gestureDetector: GestureDetector? = null
    private var paused = false
    private var videoUrl: String = ""

    /**
     * Ties the player's output to the SurfaceView's lifetime; surfaceCreated arrives after
     * onCreate returns, by which point initData has assigned the player, and clearing the display
     * on destroy keeps it from drawing to a dead surface.
     */
    private val surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            aliyunVodPlayer.redraw()
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            aliyunVodPlayer.setDisplay(holder)
            aliyunVodPlayer.redraw()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            aliyunVodPlayer.setDisplay(null)
        }
    }

    override fun hideLoading() {
        super<PlainView>.hideLoading()
    }

    fun initData() {
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(this)
        //缓存
        val cacheConfig = CacheConfig()
        cacheConfig.mEnable = true
        // Cache is capped at 100 seconds of media and 200 MB.
        cacheConfig.mMaxDurationS = 100
        cacheConfig.mMaxSizeMB = 200
        aliyunVodPlayer.setCacheConfig(cacheConfig)
        val urlSource = UrlSource()
        urlSource.uri = videoUrl
        // Stretch-to-fill is only the initial mode; the prepared listener replaces it once track
        // dimensions are known.
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL)
        aliyunVodPlayer.setDataSource(urlSource)
        aliyunVodPlayer.setAutoPlay(true)
        aliyunVodPlayer.setLoop(true)
        aliyunVodPlayer.prepare()
        aliyunVodPlayer.setOnPreparedListener {
            val mediaInfo = aliyunVodPlayer.mediaInfo
            val rotation = aliyunVodPlayer.videoRotation
            val trackInfos = mediaInfo.trackInfos
            for (trackInfo in trackInfos) {
                if (trackInfo.type == TrackInfo.Type.TYPE_VIDEO) {
                    val width = trackInfo.videoWidth
                    val height = trackInfo.videoHeight
                    // Example at rotation 0: 720x1280 gives whRatio 0.5625, below 0.6, so the tall
                    // video is cropped to fill; 1920x1080 gives 1.78 and is fitted with
                    // letterboxing.
                    val whRatio = (width.toFloat() / height)
                    val hwRatio = (height.toFloat() / width)
                    if ((rotation == 0 || rotation == 180)) { //视频旋转角度0 或180
                        if (whRatio < 0.6f) {
                            //极端视频，用CENTER_CROP
                            aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                        } else {
                            //正常视频，用ASPECT_FIT
                            aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                        }
                    } else if ((rotation == 90 || rotation == 270)) { //视频旋转90 或 270
                        // At 90 or 270 degrees the displayed width and height swap, so the inverse
                        // ratio is tested; 1920x1080 rotated 90 gives hwRatio 0.5625 and is
                        // cropped to fill.
                        if (hwRatio < 0.6f) {
                            //极端视频，用CENTER_CROP
                            aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                        } else {
                            //正常视频，用ASPECT_FIT
                            aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                        }
                    } else {
                        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                    }
                    // Only the first video track decides the scale mode.
                    break
                }
            }
        }

        aliyunVodPlayer.setOnInfoListener { bean ->
            if (bean?.code === InfoCode.CurrentPosition) {
                val progress = if (aliyunVodPlayer.duration > 0) bean.extraValue * 100 / aliyunVodPlayer.duration else 0L

                // 更新进度条和播放时间
                val pb = findViewById<ProgressBar>(R.id.progressBar)
                // Max and progress both take raw player values, so the bar fills in proportion;
                // position 30000 of duration 60000 fills it halfway.
                pb?.let {
                    it.max = aliyunVodPlayer.duration.toInt()
                    it.progress = bean.extraValue.toInt()
                }
                findViewById<TextView>(R.id.tv_play_time)?.let {
                    it.text = TimeUtils.formatDuration(bean.extraValue)
                }
                findViewById<TextView>(R.id.tv_total_time)?.let {
                    it.text = TimeUtils.formatDuration(aliyunVodPlayer.duration)
                }
            }
        }

        // onDown must return true or the detector drops the rest of the gesture and never confirms
        // a single tap.
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // Confirmed taps wait out the double-tap window, so the pause toggle fires slightly
            // after the finger lifts.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onPauseClick()
                return true
            }
        })

        findViewById<RelativeLayout>(R.id.rl_container).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector!!.onTouchEvent(event)
            }
        })
    }

    override fun onError(str: String) {}

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_video_play)
        setPresenter(EmptyPresenter5())
        getPresenter()?.setView(this)
        // The non-null assertion throws if the launching intent lacks the "videoUrl" extra.
        videoUrl = getIntent().getStringExtra("videoUrl")!!
        initViews()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's native resources; the activity must not touch the player afterwards.
        aliyunVodPlayer.release()
    }

    /**
     * Toggles on the paused flag, which only these tap-driven methods change, not player state.
     */
    fun onPauseClick() {
        if (paused) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    override fun setStatusBar(i: Int) {
        StatusBarUtils.setLightStatusBar(this, true)
    }

    override fun showLoading() {
        super<PlainView>.showLoading()
    }

    fun initViews() {
        // Sizes the top spacer to the status bar height so content starts below it.
        findViewById<View>(R.id.view_top).layoutParams.height = ResourceUtils.getStatusBarHeight()
        val surfaceView = findViewById<SurfaceView>(R.id.surfaceView)
        surfaceView.holder.addCallback(surfaceCallback)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * The play icon is shown while paused and hidden again by resumePlayback.
     */
    fun pausePlayback() {
        paused = true
        val img = findViewById<ImageView>(R.id.iv_play_icon)
        img.visibility = View.VISIBLE
        aliyunVodPlayer.pause()
    }

    fun resumePlayback() {
        paused = false
        val img = findViewById<ImageView>(R.id.iv_play_icon)
        img.visibility = View.GONE
        aliyunVodPlayer.start()
    }
}
