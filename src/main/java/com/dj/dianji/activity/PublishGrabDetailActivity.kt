/*
 * Shows the details of one published grab-treasure promotion, named by the "id" extra, and lets
 * the user change its stock. onCreate attaches the presenter, then initViews sets the title and
 * control visibility from the "state" extra, and then initData opens a loading dialog and requests
 * the detail. The presenter answers through onDetailSuccess, which stores the bean in detailBean
 * and fills the views through bindDetail. The video click and the stock dialog later read that
 * same detailBean. A stock change goes from the dialog through changeStock to the presenter.
 * onUpdateSkuStockSuccess then shows the returned value and posts it on RxBus under this id.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.PublishGrabDetailBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.dialog.ChangeStockDialog
import com.dj.dianji.widget.dialog.LoadDialog

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.PublishGrabDetailView
import app.event.NameValueEvent
import app.presenter.GrabDetailPresenter
import app.rx.RxBus
import app.util.ResourceUtils

class PublishGrabDetailActivity : BaseMVPActivity<GrabDetailPresenter>(), PublishGrabDetailView {

    /**
     * Status code taken from the launching intent's "state" extra, 0 when absent; only initViews
     * reads it, to pick the title and which controls are visible.
     */
    private var state = 0
    /**
     * The loading dialog this screen currently owns, or null; showLoadingDialog replaces it and
     * hideLoading dismisses it.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Promotion id from the "id" extra; it is sent as promotionId on stock changes, used as the
     * event name after them, and passed on to the winner list.
     */
    private var id = ""
    /**
     * Starts as an empty bean so that click handlers and the stock dialog can read it before the
     * detail arrives; only a non-null result in onDetailSuccess replaces it.
     */
    private var detailBean = PublishGrabDetailBean()

    /**
     * Any dialog already showing is dismissed before a new one is created, so two requests in a
     * row leave only one dialog for hideLoading to close.
     */
    fun showLoadingDialog(desc: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, desc)
        loadDialog!!.show()
    }

    /**
     * count is the number text from the dialog, type is sent as its decimal string, and
     * promotionId is this screen's id; the answer arrives in onUpdateSkuStockSuccess.
     */
    fun changeStock(type: Int, num: String) {
        val params: MutableMap<String, String> = HashMap()
        params["count"] = num
        params["promotionId"] = id
        params["type"] = type.toString()
        showLoadingDialog("正在修改")
        presenter?.updateGrabStock(params)
    }

    /**
     * Left empty because this screen opens its own dialog through showLoadingDialog before each
     * request.
     */
    override fun showLoading() {

    }

    /**
     * Closes whichever dialog showLoadingDialog opened last and does nothing when none exists.
     */
    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
    }

    /**
     * The launching intent must carry an "id" string extra, because getStringExtra returns null
     * when it is missing and the cast to String then throws.
     */
    fun initData() {
        id = intent.getStringExtra("id") as String
        showLoadingDialog("")
        presenter?.loadGrabDetail(id)
    }

    /**
     * The presenter must exist and hold this view before initViews and initData run, since
     * initData sends the detail request through it immediately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_grab_detail)
        presenter = GrabDetailPresenter()
        presenter?.setView(this)

        state = intent.getIntExtra("state", 0)

        initViews()
        initData()
    }

    /**
     * A null bean is ignored, so the screen keeps showing its earlier detail, which at first is
     * the empty default.
     */
    override fun onDetailSuccess(bean: PublishGrabDetailBean?) {
        if (null != bean) {
            detailBean = bean
            bindDetail()
        }
    }

    /**
     * Shows the stock value returned by the server rather than the number that was typed in. It
     * also posts a NameValueEvent with name set to the promotion id and value set to the new
     * stock, for any RxBus subscriber. A null result changes nothing.
     */
    override fun onUpdateSkuStockSuccess(bean: ResultBean<String>?) {
        if (null != bean) {
            val tvGrabStock = findViewById<TextView>(R.id.tv_grab_stock)
            tvGrabStock.text = bean.result
            ToastUtils.show(this, getString(R.string.stock_change_toast))
            val event = NameValueEvent()
            event.name = id
            event.value = bean.result
            RxBus.getInstance().post(event)
        }
    }

    /**
     * Copies detailBean into the views. Sale price and courier fee get a "¥" prefix, play time is
     * divided by 1000 and gets an "s" suffix, and every other field is shown as given.
     */
    fun bindDetail() {
        val tvGrabGoodsClassify = findViewById<TextView>(R.id.tv_grab_goods_classify)
        tvGrabGoodsClassify.text = detailBean.categoryName
        val tvGrabName = findViewById<TextView>(R.id.tv_grab_name)
        tvGrabName.text = detailBean.name
        val tvGrabPrice = findViewById<TextView>(R.id.tv_grab_price)
        tvGrabPrice.text = "¥" + detailBean.salePrice
        val tvGrabFreight = findViewById<TextView>(R.id.tv_grab_freight)
        tvGrabFreight.text = "¥" + detailBean.courierFee
        val tvGrabStock = findViewById<TextView>(R.id.tv_grab_stock)
        tvGrabStock.text = detailBean.stock
        val tvGrabTreasureDistrict = findViewById<TextView>(R.id.tv_grab_treasure_district)
        tvGrabTreasureDistrict.text = detailBean.areaName
        val tvGrabTime = findViewById<TextView>(R.id.tv_grab_time)
        tvGrabTime.text = detailBean.startTime
        val tvGrabNum = findViewById<TextView>(R.id.tv_grab_num)
        tvGrabNum.text = detailBean.count
        val tvGrabVideoTime = findViewById<TextView>(R.id.tv_grab_video_time)
        tvGrabVideoTime.text = (detailBean.playTime / 1000).toString() + "s"
        val tvGrabPublishPrice = findViewById<TextView>(R.id.tv_grab_publish_price)
        tvGrabPublishPrice.text = detailBean.publishFee
        val tvParticipantsNum =
            findViewById<TextView>(R.id.tv_participants_num)
        tvParticipantsNum.text = detailBean.numberOfParticipants
        val tvRecordGrabTreasureWinner =
            findViewById<TextView>(R.id.tv_record_grab_treasure_winner)
        tvRecordGrabTreasureWinner.text = detailBean.numberOfWinners

        //图片加载
        val client = AppGl.getOSSClient()
        // The image key becomes a presigned OSS URL for the "dianji-app" bucket that expires after
        // 30 * 60 = 1800 seconds, so the link works for half an hour after binding.
        val skuImgHttpUrl =
            client.presignConstrainedObjectURL("dianji-app", detailBean.skuImgUrl, (30 * 60).toLong())
        // Both images are center-cropped and then rounded with a 5 dp radius converted to pixels,
        // and the placeholder shows while they load.
        ImageLoader
            .withActivity(this)
            .load(skuImgHttpUrl)
            .placeholder(R.mipmap.icon_goods_default)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(this, 5f)))
            .into(findViewById<ImageView>(R.id.iv_grab_img))
        // The cover URL goes to the loader unchanged, unlike the goods image, which is presigned
        // first.
        ImageLoader
            .withActivity(this)
            .load(detailBean.videoCoverUrl)
            .placeholder(R.mipmap.icon_goods_default_narrow)
            .transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(this, 5f)))
            .into(findViewById<ImageView>(R.id.iv_grab_video_img))
    }

    /**
     * States 1 and 2 hide the bottom info and show the change-stock button. State 3 shows the
     * button and leaves the bottom info as laid out. State 4 hides only the button. State 10 and
     * any unknown value hide both, and unknown values also get an empty title.
     */
    fun initViews() {
        when (state) {
            1 -> {
                val title = findViewById<TextView>(R.id.tv_title)
                title.text = ResourceUtils.getString2(R.string.grab_state_review_pending)
                val llBottomInfo = findViewById<LinearLayout>(R.id.ll_bottom_info)
                llBottomInfo.visibility = View.GONE
                val btnCard = findViewById<Button>(R.id.btn_change_stock)
                btnCard.visibility = View.VISIBLE
            }
            2 -> {
                val title = findViewById<TextView>(R.id.tv_title)
                title.text = ResourceUtils.getString2(R.string.grab_state_publish_pending)
                val llBottomInfo = findViewById<LinearLayout>(R.id.ll_bottom_info)
                llBottomInfo.visibility = View.GONE
                val btnCard = findViewById<Button>(R.id.btn_change_stock)
                btnCard.visibility = View.VISIBLE
            }
            3 -> {
                val title = findViewById<TextView>(R.id.tv_title)
                title.text = ResourceUtils.getString2(R.string.grab_state_running)
                val btnCard = findViewById<Button>(R.id.btn_change_stock)
                btnCard.visibility = View.VISIBLE
            }
            4 -> {
                val title = findViewById<TextView>(R.id.tv_title)
                title.text = ResourceUtils.getString2(R.string.grab_state_over)
                val btnCard = findViewById<Button>(R.id.btn_change_stock)
                btnCard.visibility = View.GONE
            }
            10 -> {
                val title = findViewById<TextView>(R.id.tv_title)
                title.text = ResourceUtils.getString2(R.string.grab_state_off)
                val llBottomInfo = findViewById<LinearLayout>(R.id.ll_bottom_info)
                llBottomInfo.visibility = View.GONE
                val btnCard = findViewById<Button>(R.id.btn_change_stock)
                btnCard.visibility = View.GONE
            }
            else -> {
                val title = findViewById<TextView>(R.id.tv_title)
                title.text = ""
                val llBottomInfo = findViewById<LinearLayout>(R.id.ll_bottom_info)
                llBottomInfo.visibility = View.GONE
                val btnCard = findViewById<Button>(R.id.btn_change_stock)
                btnCard.visibility = View.GONE
            }
        }

        val back = findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               finish()
            }
        })

        val rlGrabVideo = findViewById<RelativeLayout>(R.id.rl_grab_video)
        rlGrabVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that ClickUtils.isFastClick flags are dropped, so a quick double tap does
                // not start the player twice.
                if (ClickUtils.isFastClick()) {
                    return
                }
                val intent = Intent(this@PublishGrabDetailActivity, VideoPlayActivity::class.java)
                intent.putExtra("videoUrl", detailBean.skuVideoUrl)
                startActivity(intent)
            }
        })

        val tvParticipantsNum = findViewById<TextView>(R.id.tv_participants_num)
        // Registering a do-nothing listener makes the count clickable, but a tap has no effect.
        tvParticipantsNum.setOnClickListener(NoOpClickListener)

        val tvRecordGrabTreasureWinner =
            findViewById<TextView>(R.id.tv_record_grab_treasure_winner)
        tvRecordGrabTreasureWinner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The winner list receives the same promotion id under the "id" key, which
                // PublishGrabWinnerListActivity requires.
                val intent = Intent(this@PublishGrabDetailActivity, PublishGrabWinnerListActivity::class.java)
                intent.putExtra("id", id)
                startActivity(intent)
            }
        })

        val btnChangeStock = findViewById<Button>(R.id.btn_change_stock)
        // Whether this button can be reached at all was already decided by the state switch above.
        btnChangeStock.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showChangeStockDialog()
            }
        })

        val btnPublishAgain = findViewById<Button>(R.id.btn_publish_again)
        btnPublishAgain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts the add-goods flow with no extras, so nothing from this promotion is
                // carried over.
                val intent = Intent(this@PublishGrabDetailActivity, GrabTreasureAddGoodsFirstActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * A single stateless listener object that can be shared, since its click does nothing.
     */
    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Seeds the dialog from detailBean: the tip shows the goods name and the stock field shows the
     * current stock. On confirm, the dialog's type and number go to changeStock, which opens the
     * loading dialog and sends the request, and then the dialog closes; cancel only closes it.
     */
    fun showChangeStockDialog() {
        val currentStockNum = detailBean.name
        val dialog = ChangeStockDialog(this)
        dialog.setTitleText("修改库存")
        dialog.setTip(currentStockNum)
        dialog.setStockNum(detailBean.stock)
        dialog.setConfirmListener(object : ChangeStockDialog.ConfirmListener {
            override fun onConfirm(type: Int, num: String) {
                changeStock(type, num)
                dialog.dismiss()
            }

        })
        dialog.setCancelListener(object : ChangeStockDialog.CancelListener {
            override fun onCancel() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

}
