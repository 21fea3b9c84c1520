/*
 * Shows the details of one published video and lets the user stop its publishing. onCreate reads a
 * state code from the launching intent and builds the title and buttons for it in setupViews;
 * initData then reads the video id and asks VideoPublishPresenter2 for the detail and the balance.
 * The presenter answers through the PublishVideoView callbacks: the detail fills the fields in
 * bindDetail, the balance callbacks set the balance text, and a successful stop moves the screen
 * to state 4 and posts a VideoStatusEvent. The click handlers read detailBean and id when clicked,
 * so before the detail arrives they work with the empty starting bean.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dj.dianji.R
import com.dj.dianji.activity.coin.AuspiciousRechargeActivity
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.PublishVideoView
import app.presenter.VideoPublishPresenter2
import app.event.VideoStatusEvent
import app.rx.RxBus
import app.util.PreferenceUtils
import app.util.ResourceUtils

/**
 * Acts as the view for its own VideoPublishPresenter2; every request goes through mPresenter, and
 * each answer comes back to one of the overridden callbacks below.
 */
class PublishVideoRecordDetailActivity:BaseMVPActivity<VideoPublishPresenter2>() , PublishVideoView {



    /**
     * The one load dialog this screen tracks; showLoadDialog replaces it and hideLoading dismisses
     * whichever instance is current.
     */
    private var loadDialog:LoadDialog?=null
    /**
     * State code from the intent extra, 0 when absent, which falls to the else branch of
     * setupViews; onStopVideoPublish sets it to 4 after a successful stop.
     */
    private var state=0
    /**
     * Tags the recharge request so onActivityResult reacts only to results from that screen.
     */
    private val requestCode=10033
    /**
     * Video id read in initData; it is sent to the presenter for the detail and the stop, and
     * handed to the area, viewer and promoter screens.
     */
    private var id: String =""
    /**
     * Starts empty and is replaced only by a non-null detail in onVideoDetailSuccess.
     */
    private var detailBean= PublishVideoDetailBean()
    /**
     * Read from preferences; when empty, loadSupermarketBalance asks for the account balance with
     * loadAuspiciousBalance instead.
     */
    private var supermarketId: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_video_detail)
        // The presenter must exist and hold this view before initData makes its requests, or the
        // results would have nowhere to go.
        mPresenter = VideoPublishPresenter2()
        mPresenter?.setView(this)

        // Read before setupViews, because that method picks the layout from this value.
        state=intent.getIntExtra("state",0)
        supermarketId=PreferenceUtils.get(this,"supermarketId","") as String

        // setupViews runs first so the title, buttons and listeners are in place before any
        // presenter callback writes to the views.
        setupViews()
        initData()
    }

    /**
     * Sets the title and the two action buttons by state: stop shows for states 1 to 3, publish
     * again for 4 and 10, neither otherwise. States 1, 2 and the fallback hide ll_bottom_info,
     * while 3, 4 and 10 leave it as the layout declares. Every click listener on the screen is
     * then attached here.
     */
    fun setupViews(){
        val tvTitle:TextView=findViewById(R.id.tv_title)
        when(state){
            1 -> {
                tvTitle.text =ResourceUtils.getString2(R.string.video_state_review_pending)
                findViewById<Button>(R.id.btn_put_stop).visibility= View.VISIBLE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.GONE

                findViewById<LinearLayout>(R.id.ll_bottom_info).visibility= View.GONE

            }
            2 -> {
                tvTitle.text=ResourceUtils.getString2(R.string.video_state_launched_pending)
                findViewById<Button>(R.id.btn_put_stop).visibility= View.VISIBLE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.GONE

                findViewById<LinearLayout>(R.id.ll_bottom_info).visibility= View.GONE

            }
            3 -> {
                tvTitle.text=ResourceUtils.getString2(R.string.video_state_running)
                findViewById<Button>(R.id.btn_put_stop).visibility= View.VISIBLE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.GONE
            }
            4 -> {
                tvTitle.text =ResourceUtils.getString2(R.string.video_state_over)
                findViewById<Button>(R.id.btn_put_stop).visibility= View.GONE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.VISIBLE


            }
            10 -> {
                tvTitle.text =ResourceUtils.getString2(R.string.video_state_off)
                findViewById<Button>(R.id.btn_put_stop).visibility= View.GONE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.VISIBLE

            }
            else -> {
                // Any code not listed, including the default 0, gets an empty title and no action
                // buttons.
                tvTitle.text =""
                findViewById<Button>(R.id.btn_put_stop).visibility= View.GONE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.GONE

                findViewById<LinearLayout>(R.id.ll_bottom_info).visibility= View.GONE

            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.rl_video_img).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                // 防止重复点击事件
                return@setOnClickListener
            }
            // Plays the URL from the detail as it stands at click time; before the detail loads,
            // this is whatever the empty bean holds.
            val intent=Intent(this,VideoPlayActivity::class.java)
            intent.putExtra("videoUrl",detailBean.videoUrl)
            startActivity(intent)

        }

        findViewById<TextView>(R.id.tv_district_count).setOnClickListener {
            val intent=Intent(this,PublishAreaActivity::class.java)
            intent.putExtra("id",id)
            startActivity(intent)
        }

        // The plain link, the Android link and the text row copy spreadContent, while the iOS row
        // copies spreadOtherContent, matching the text bindDetail puts in each row.
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            val link=detailBean.spreadContent
            copyText(link)
        }

        findViewById<TextView>(R.id.tv_preview).setOnClickListener {
            val link=detailBean.spreadContent
            openWebPage(link)
        }

        findViewById<TextView>(R.id.tv_android_copy).setOnClickListener {
            val link=detailBean.spreadContent
            copyText(link)
        }

        findViewById<TextView>(R.id.tv_android_preview).setOnClickListener {
            val link=detailBean.spreadContent
            openWebPage(link)
        }

        findViewById<TextView>(R.id.tv_ios_copy).setOnClickListener {
            val link=detailBean.spreadOtherContent
            copyText(link)
        }

        findViewById<TextView>(R.id.tv_text_copy).setOnClickListener {
            val link=detailBean.spreadContent
            copyText(link)
        }

        findViewById<TextView>(R.id.tv_video_goods).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                // 防止重复点击事件
                return@setOnClickListener
            }
            val intent=Intent(this,PublishGoodsRecordActivity::class.java)
            intent.putExtra("id",detailBean.spreadContent)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_video_viewers_num).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                // 防止重复点击事件
                return@setOnClickListener
            }
            val intent=Intent(this,PublishViewerListActivity::class.java)
            intent.putExtra("id",id)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_video_promoters_num).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                // 防止重复点击事件
                return@setOnClickListener
            }
            val intent=Intent(this,PublishPromoterListActivity::class.java)
            intent.putExtra("id",id)
            startActivity(intent)
        }

        // Started for a result so that a completed recharge can refresh the balance shown here.
        findViewById<Button>(R.id.btn_recharge).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                // 防止重复点击事件
                return@setOnClickListener
            }

            val intent=Intent(this,AuspiciousRechargeActivity::class.java)
            startActivityForResult(intent, requestCode)
        }

        findViewById<Button>(R.id.btn_put_stop).setOnClickListener {
            showStopConfirmDialog()
        }

        // Starts a new publish flow with no extras; this screen is not finished and stays below
        // it.
        findViewById<Button>(R.id.btn_publish_again).setOnClickListener {
            val intent=Intent(this,VideoPublishFirstActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Sends two requests at once, the detail and the balance; both call showLoadDialog, so the
     * second dialog replaces the first and only one is on screen.
     */
    fun initData(){
        // The cast requires the launching intent to carry an id string.
        id = intent.getStringExtra("id") as String

        showLoadDialog("")
        mPresenter?.loadVideoDetail(id)
        loadSupermarketBalance()
    }


    /**
     * Reloads the balance only when the recharge screen returns RESULT_OK with refresh set to
     * true; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // The qualified name is needed because the parameter named requestCode hides the field
            // of the same name.
            if (requestCode == this@PublishVideoRecordDetailActivity.requestCode){

                val refresh=data?.getBooleanExtra("refresh",false)

                if (refresh!!){
                    loadSupermarketBalance()
                }

            }
        }
    }

    /**
     * Shows the load dialog and then picks the balance request by supermarketId; either answer
     * ends up in tv_auspicious_balance.
     */
    fun loadSupermarketBalance(){
        showLoadDialog("")
        if (supermarketId.isEmpty()){
            mPresenter?.loadAuspiciousBalance()
        }else{
            mPresenter?.loadSupermarketBalance(supermarketId)
        }
    }

    /**
     * Asks for confirmation before stopping; only the confirm button calls stopVideoPublish, and
     * its result arrives in onStopVideoPublish.
     */
    fun showStopConfirmDialog(){
        // The dialog body is the fixed label followed by the video name, so a video named Demo
        // shows 视频标题：Demo.
        val title="视频标题："+detailBean.name
        val stopDialog= UniversalDialog(this)
        with(stopDialog) {
            setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    dismiss()
                }
            })
            setPrimaryText("确定")
            setSecondaryText("取消")
            setShowSecondary(true)
            setDialogTitle("停止投放")
            setContent(title)
            setContentGravity(Gravity.CENTER)
            setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
                override fun onClick3() {
                    //显示加载中弹窗
                    showLoadDialog("正在停止投放")
                    // The stop request uses the id from the intent, not a value from the detail,
                    // so it can be sent even before the detail has loaded.
                    mPresenter?.stopVideoPublish(id)

                    dismiss()
                }
            })
            setSecondaryListener(object : UniversalDialog.OnSecondaryClickListener {
                override fun onClick2() {
                    dismiss()
                }
            })
            show()
        }

    }

    /**
     * Replaces the current clipboard content with the text as plain text under the label
     * promote_method, then confirms with a toast.
     */
    fun copyText(text: String) {
        val clipboard = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("promote_method", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showToast(this, "已复制")
    }

    /**
     * Opens the in-app web view with the URL exactly as given and isShare set to false.
     */
    fun openWebPage(url:String){
        val intent= Intent()
        intent.putExtra("url", url)
        intent.putExtra("isShare", false)
        intent.setClass(this, WebViewActivity::class.java)
        startActivity(intent)
    }

    /**
     * Dismisses any dialog already showing before creating the new one, so repeated calls do not
     * stack dialogs and the field always holds the newest.
     */
    fun showLoadDialog(notice:String){
        if (loadDialog!=null){
            loadDialog!!.dismiss()
        }
        loadDialog= LoadDialog(this,notice)
        loadDialog!!.show()
    }

    /**
     * Does nothing; each request shows its dialog through showLoadDialog instead.
     */
    override fun showLoading() {

    }

    /**
     * Only dismisses; the field keeps pointing at the dismissed dialog until the next
     * showLoadDialog replaces it.
     */
    override fun hideLoading() {
        if (loadDialog!=null){
            loadDialog!!.dismiss()
        }
    }

    /**
     * A null detail keeps the previous bean and leaves every field as it was.
     */
    override fun onVideoDetailSuccess(detail: PublishVideoDetailBean?) {

        if (detail!=null){
            detailBean=detail

            bindDetail()
        }

    }

    /**
     * A true result switches the screen to state 4, the same ended layout setupViews builds for 4.
     * The state is then posted on RxBus with allTab set, so the video list can update
     * this video by id.
     */
    override fun onStopVideoPublish(bean: ResultBean<Boolean>?) {

        if (bean!=null){

            val flag=bean.result
            if (flag){
                state=4
                findViewById<TextView>(R.id.tv_title).text=ResourceUtils.getString2(R.string.video_state_over)
                findViewById<Button>(R.id.btn_put_stop).visibility= View.GONE
                findViewById<Button>(R.id.btn_publish_again).visibility= View.VISIBLE

                val videoStateEvent= VideoStatusEvent()
                videoStateEvent.id=id
                videoStateEvent.yn=state
                videoStateEvent.allTab=true
                RxBus.getInstance().post(videoStateEvent)
            }

        }



    }

    /**
     * Both balance callbacks and bindDetail write the same text view, so whichever answer arrives
     * last is the one shown.
     */
    override fun onAuspiciousBalanceSuccess(bean: ResultBean<String>?) {
        if (bean!=null){
            findViewById<TextView>(R.id.tv_auspicious_balance).text=bean.result.toString()
        }
    }

    override fun onSupermarketBalanceSuccess(bean: ResultBean<String>?) {
        if (bean!=null){
            findViewById<TextView>(R.id.tv_auspicious_balance).text=bean.result.toString()
        }
    }

    /**
     * Null or empty messages are dropped without feedback; any other message appears as a toast.
     */
    override fun onError(msg: String?) {
        if(msg==null || msg.isEmpty()){
            return
        }
        ToastUtils.showToast(this,msg)
    }

    /**
     * Copies the detail into the views, then shows one promotion row for referType 1, 3 or 4, the
     * Android and iOS rows together for 2, and none for 0; any other value leaves the rows as the
     * layout or an earlier call left them.
     */
    fun bindDetail(){
        // The cover is cropped to fill the view and then rounded with a 5 dp radius turned into
        // pixels; the placeholder shows until it loads.
        ImageLoader.withActivity(this)
            .load(detailBean.videoCoverUrl)
            .placeholder(R.mipmap.icon_goods_default_narrow)
            .transform(
                CenterCrop(),
                RoundedCorners(ResourceUtils.dpToPx(this,5f))
            )
            .into(findViewById<ImageView>(R.id.iv_video_img))

        findViewById<TextView>(R.id.tv_video_category).text = detailBean.videoCategoryName
        findViewById<TextView>(R.id.tv_video_name).text = detailBean.name
        // If playTime holds whole milliseconds, the integer division drops the remainder, so 15500
        // shows as 15s.
        findViewById<TextView>(R.id.tv_video_time).text = "${detailBean.playTime/1000}s"
        findViewById<TextView>(R.id.tv_video_cooperation_mode).text = detailBean.cooperationMode
        findViewById<TextView>(R.id.tv_district_count).text = detailBean.county
        findViewById<TextView>(R.id.tv_start_time).text = detailBean.startTime

        findViewById<TextView>(R.id.tv_promote_method).text = detailBean.referTypeName
        when (detailBean.referType){
            "0"->{
                findViewById<RelativeLayout>(R.id.rl_video_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_android_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_ios_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_text_des).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_goods).visibility= View.GONE
            }
            "1"->{
                findViewById<RelativeLayout>(R.id.rl_video_link).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_video_android_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_ios_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_text_des).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_goods).visibility= View.GONE

                findViewById<TextView>(R.id.tv_video_link).text = detailBean.spreadContent
            }
            "2"->{
                findViewById<RelativeLayout>(R.id.rl_video_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_android_link).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_video_ios_link).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_video_text_des).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_goods).visibility= View.GONE

                findViewById<TextView>(R.id.tv_android_link).text = detailBean.spreadContent
                findViewById<TextView>(R.id.tv_ios_link).text = detailBean.spreadOtherContent
            }
            "3"->{
                findViewById<RelativeLayout>(R.id.rl_video_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_android_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_ios_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_text_des).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_video_goods).visibility= View.GONE

                findViewById<TextView>(R.id.tv_text_link).text = detailBean.spreadContent
            }
            "4"->{
                findViewById<RelativeLayout>(R.id.rl_video_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_android_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_ios_link).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_text_des).visibility= View.GONE
                findViewById<RelativeLayout>(R.id.rl_video_goods).visibility= View.VISIBLE

                findViewById<TextView>(R.id.tv_video_goods).text = detailBean.spreadOtherContent
            }
        }

        findViewById<TextView>(R.id.tv_video_pay_count).text = detailBean.coinCost
        findViewById<TextView>(R.id.tv_video_viewers_num).text = detailBean.numberOfViewer
        findViewById<TextView>(R.id.tv_video_promoters_num).text = detailBean.numberOfSpread
        findViewById<TextView>(R.id.tv_video_end_time).text = detailBean.endTime

        // Overwrites any balance already set by the balance callbacks with the coinBalance carried
        // in the detail.
        findViewById<TextView>(R.id.tv_auspicious_balance).text = detailBean.coinBalance

    }
}
