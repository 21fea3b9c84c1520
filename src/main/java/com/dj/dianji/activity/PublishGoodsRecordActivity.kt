/*
 * Loads one goods record by the intent's id, fills the detail screen with its text fields and
 * three image galleries, and lets the user change its stock through a dialog. onCreate binds
 * listeners and starts the detail request under a loading dialog. onGoodsDetailSuccess stores the
 * returned bean, turns each comma-separated image field into presigned URLs, then calls
 * showGoodsInfo to render everything. The stock dialog reads name and stock from the stored bean.
 * A confirmed change goes out through updateStock, and onUpdateSkuStockSuccess writes the returned
 * value into the stock label.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AttachmentBean
import com.dj.dianji.bean.PublishVideoGoodsBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.camera.CameraView
import com.dj.dianji.widget.dialog.ChangeStockDialog
import com.dj.dianji.widget.dialog.LoadDialog
import app.core.common.util.ToastUtils
import app.contract.GoodsDetailView
import app.presenter.PublishGoodsPresenter
import app.util.ResourceUtils

/**
 * 商品详情展示与库存修改
 */
class PublishGoodsRecordActivity : BaseMVPActivity<PublishGoodsPresenter>(), GoodsDetailView {


    /**
     * Only one loading dialog is kept at a time; showProgress replaces it and hideLoading
     * dismisses it.
     */
    private var loadingDialog: LoadDialog? = null
    private var goodsId: String = ""
    private var mainImages = ArrayList<AttachmentBean>()
    private var detailImages = ArrayList<AttachmentBean>()
    private var reportImages = ArrayList<AttachmentBean>()
    /**
     * Starts as an empty bean, so the stock dialog can open before the detail arrives; a
     * successful load replaces it wholesale.
     */
    private var publishVideoGoodsBean = PublishVideoGoodsBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_goods_record)
        mPresenter = PublishGoodsPresenter()
        mPresenter?.setView(this)
        // The intent must carry a String "id" extra; the non-null cast throws without it.
        goodsId = intent.getStringExtra("id") as String
        bindListeners()
        initData()
    }

    private fun initData() {
        showProgress("")
        mPresenter?.loadGoodsDetail(goodsId)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        msg?.let {
            if (it.isNotEmpty()) ToastUtils.show(this, it)
        }
    }

    override fun onGoodsDetailSuccess(good: PublishVideoGoodsBean?) {
        good?.let {
            publishVideoGoodsBean = it
            // A null or empty field skips this block, so the matching list keeps images from any
            // earlier response. Otherwise "a.jpg,b.jpg" splits into two object keys, each signed
            // separately and added in order.
            if (!it.skuImgUrl.isNullOrEmpty()) {
                val urls = it.skuImgUrl.split(",")
                if (urls.isNotEmpty()) {
                    mainImages.clear()
                    urls.forEach { url ->
                        val attach = AttachmentBean()
                        // Each key becomes a presigned OSS URL for the bucket, valid for 1800
                        // seconds, so the gallery loads from a signed link rather than the raw
                        // key.
                        val signedUrl = AppGl.getOSSClient().presignConstrainedObjectURL(
                            "dianji-app", url, 1800L,
                        )
                        attach.fileUrl = signedUrl
                        mainImages.add(attach)
                    }
                }
            }

            // Same key-to-signed-URL conversion as the main images, for the detail gallery.
            if (!it.skuDetailImgUrl.isNullOrEmpty()) {
                val urls = it.skuDetailImgUrl.split(",")
                if (urls.isNotEmpty()) {
                    detailImages.clear()
                    urls.forEach { url ->
                        val attach = AttachmentBean()
                        val signedUrl = AppGl.getOSSClient().presignConstrainedObjectURL(
                            "dianji-app", url, 1800L,
                        )
                        attach.fileUrl = signedUrl
                        detailImages.add(attach)
                    }
                }
            }

            // Inspection report images follow the same pattern.
            if (!it.inspectionReport.isNullOrEmpty()) {
                val urls = it.inspectionReport.split(",")
                if (urls.isNotEmpty()) {
                    reportImages.clear()
                    urls.forEach { url ->
                        val attach = AttachmentBean()
                        val signedUrl = AppGl.getOSSClient().presignConstrainedObjectURL(
                            "dianji-app", url, 1800L,
                        )
                        attach.fileUrl = signedUrl
                        reportImages.add(attach)
                    }
                }
            }

            // Rendered only after all three lists are rebuilt, so every gallery receives its
            // complete list.
            showGoodsInfo()
        }
    }

    override fun onUpdateSkuStockSuccess(bean: ResultBean<String>?) {
        bean?.let {
            val tvGoodsStock = findViewById<TextView>(R.id.tv_goods_stock)
            // Shows the stock value returned by the server in place of the old label text.
            tvGoodsStock.text = it.result
            ToastUtils.show(this, getString(R.string.stock_change_toast))
        }
    }


    private fun showGoodsInfo() {
        val tvGoodsTitle = findViewById<TextView>(R.id.tv_goods_title)
        tvGoodsTitle.text = publishVideoGoodsBean.name
        val tvGoodsClassify = findViewById<TextView>(R.id.tv_goods_classify)
        tvGoodsClassify.text = publishVideoGoodsBean.categoryName
        val tvGoodsPrice = findViewById<TextView>(R.id.tv_goods_price)
        // Prices are shown as a ¥ prefix followed by the raw value, with no formatting.
        tvGoodsPrice.text = "¥${publishVideoGoodsBean.salePrice}"
        val tvGoodsFreight = findViewById<TextView>(R.id.tv_goods_freight)
        tvGoodsFreight.text = "¥${publishVideoGoodsBean.courierFee}"
        val tvGoodsStock = findViewById<TextView>(R.id.tv_goods_stock)
        tvGoodsStock.text = publishVideoGoodsBean.stock

        val cvMainImg = findViewById<CameraView>(R.id.cv_goods_main_img)
        cvMainImg.setFileList(2, mainImages)
        val cvDetailImg = findViewById<CameraView>(R.id.cv_goods_detail_img)
        cvDetailImg.setFileList(2, detailImages)
        val cvReportImg = findViewById<CameraView>(R.id.cv_goods_inspection_report_img)
        cvReportImg.setFileList(2, reportImages)
    }

    private fun bindListeners() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        val tvChangeStock = findViewById<TextView>(R.id.tv_change_stock)
        tvChangeStock.setOnClickListener {
            // A new dialog is built on each click, prefilled with the name and stock from the
            // stored bean.
            val dialog = ChangeStockDialog(this)
            dialog.setTitleText("修改库存")
            dialog.setTip(publishVideoGoodsBean.name)
            dialog.setStockNum(publishVideoGoodsBean.stock)
            dialog.setConfirmListener(object : ChangeStockDialog.ConfirmListener {
                override fun onConfirm(type: Int, count: String?) {
                    // An empty count only shows a hint and sends nothing. The dialog closes in
                    // both cases, so a retry means opening it again.
                    if (count.isNullOrEmpty()) {
                        ToastUtils.show(
                            this@PublishGoodsRecordActivity, ResourceUtils.getString(R.string.stock_change_hint)
                        )
                    } else {
                        // 修改库存接口
                        updateStock(type, count)
                    }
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

    private fun updateStock(type: Int, count: String) {
        // The request map holds count as typed, skuId set to the id used to load the detail, and
        // type as a string. For example, type 1 and count "5" give count=5, skuId=goodsId, type=1.
        val params = HashMap<String, String>()
        params["count"] = count
        params["skuId"] = goodsId
        params["type"] = type.toString()
        // A progress dialog covers the update request.
        showProgress("正在修改")
        mPresenter?.updateSkuStock(params)
    }

    private fun showProgress(title: String) {
        // Dismissing before creating keeps two loading dialogs from overlapping, since both the
        // detail load and a stock update call this.
        loadingDialog?.dismiss()
        loadingDialog = LoadDialog(this, title)
        loadingDialog?.show()
    }
}
