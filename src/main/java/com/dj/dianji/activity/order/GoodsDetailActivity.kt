/*
 * Shows one product's detail page. The page reads the product id and type from the launching
 * Intent and the advertiser and supermarket ids from preferences, asks GoodsDetailPresenter to
 * load the product, and then fills a banner, text fields, comment tags and a buy button when
 * onGoodsDetailSuccess is called. Control runs requestGoodsDetail, then the presenter, then
 * onGoodsDetailSuccess, which rebuilds the image and comment lists, then updateViews. onCreate
 * must call initViews before initData, because updateViews notifies the adapter that initViews
 * creates.
 */
package com.dj.dianji.activity.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.InformationEnterpriseActivity
import com.dj.dianji.activity.VideoPlayActivity
import com.dj.dianji.adapter.GoodsDetailAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.GoodsDetailBean
import com.dj.dianji.bean.GoodsDetailCommentBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.recyclebanner.BannerLayout
import com.google.android.flexbox.FlexboxLayout
import com.bumptech.glide.request.RequestOptions
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.GoodsDetailView2
import app.presenter.GoodsDetailPresenter
import app.statusbar.StatusBarUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils

/**
 * Acts as the GoodsDetailView2 for its own presenter, which is created and bound in onCreate.
 */
class GoodsDetailActivity : BaseMVPActivity<GoodsDetailPresenter>(), GoodsDetailView2 {
    private lateinit var adapter: GoodsDetailAdapter
    private var loadDialog: LoadDialog? = null
    private var goodsDetailBean = GoodsDetailBean()
    /**
     * The same list object is handed to GoodsDetailAdapter, so it is cleared and refilled in place
     * rather than replaced. It holds signed URLs in order: product images, detail images, then
     * inspection report images.
     */
    private var goodsImgList = ArrayList<String>()
    /**
     * Replaced from orderEvaluateVoList on each successful load; renderComments inflates one tag
     * view per entry.
     */
    private var goodsComments = ArrayList<GoodsDetailCommentBean>()

    private var id = ""
    /**
     * "1" hides the play icon; any other value shows it, and only "2" makes a banner click open
     * the video player.
     */
    private var type: String = "1"
    /**
     * A non-empty value blocks buying.
     */
    private var advertiserId: String = ""
    /**
     * Compared with the product's seller so a supermarket cannot buy its own product.
     */
    private var supermarketId: String = ""

    override fun setStatusBar(colorId: Int) {
        StatusBarUtils.setLightStatusBar(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        presenter = GoodsDetailPresenter()
        presenter?.setView(this)
        // Both extras are required: casting a missing (null) extra to String throws.
        id = intent.getStringExtra("id") as String
        type = intent.getStringExtra("type") as String
        advertiserId = PreferenceUtils.get(this, "advertiserId", "") as String// 广告主id
        supermarketId = PreferenceUtils.get(this, "supermarketId", "") as String// 超市id
        // Views and listeners must exist before the request starts, since the response writes into
        // them.
        initViews()
        bindClickListeners()
        initData()
    }

    // 初始化视图
    fun initViews() {
        // Sizes the top spacer to the status bar height and makes the image area square, as tall
        // as the screen is wide.
        findViewById<View>(R.id.view_top).layoutParams.height = ResourceUtils.getStatusBarHeight()
        findViewById<RelativeLayout>(R.id.rl_goods_top).layoutParams.height =
            ResourceUtils.getScreenWidth()

        adapter = GoodsDetailAdapter(this, goodsImgList)
        findViewById<BannerLayout>(R.id.banner).adapter = adapter
        adapter.setBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener {
            override fun onItemClick(position: Int) {
                if (ClickUtils.isFastClick()) return
                val intent = Intent(this@GoodsDetailActivity, VideoPlayActivity::class.java)
                // For any type other than "2" the click does nothing.
                if (type == "2") {//视频商品
                    if (!goodsDetailBean.skuImgUrl.isNullOrEmpty()) {
                        intent.putExtra("videoUrl", goodsDetailBean.skuVideoUrl)
                        startActivity(intent)
                    }
                }
            }
        })
        findViewById<BannerLayout>(R.id.banner)
            .setOnBannerScrollStateChanged(object : BannerLayout.OnBannerScrollStateChangedListener {
                override fun onPositionChanged(position: Int) {
                    if (goodsImgList.size > 0) {
                        // The banner position can exceed the list size, so a modulo maps it to an
                        // index; with 3 images, position 7 gives 7 % 3 = 1 and shows "2/3". The
                        // size check above avoids a modulo by zero.
                        val currentNextTextPosition: Int = position % goodsImgList.size
                        findViewById<TextView>(R.id.tv_index).text =
                            (currentNextTextPosition + 1).toString() + "/" + goodsImgList.size
                    }
                }
            })
        if (type == "1") {
            findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        }
    }

    // control绑定
    fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_buy).setOnClickListener {
            //广告主不能购买
            if (ClickUtils.isFastClick()) return@setOnClickListener

            // Checks run in order: advertiser role first, then own product, and only if both pass
            // is OrderEditActivity opened with this page's id and type.
            if (advertiserId.isNotEmpty()) {
                ToastUtils.showToast(this, "广告主角色暂不支持购买，可切换角色后再试")
                return@setOnClickListener
            }// 广告主角色
            //超市不能购买自己的商品
            if (supermarketId.isNotEmpty() && supermarketId == goodsDetailBean.seller) {
                ToastUtils.showToast(this, "不能购买自己发布的商品哦")
                return@setOnClickListener
            }
            //正常购买
            val intent = Intent(this@GoodsDetailActivity, OrderEditActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            //跳转商家详情
            val intent = Intent(this, InformationEnterpriseActivity::class.java)
            intent.putExtra("IS_EDIT",false)
            // Opens the seller's page in view mode, passing sellerType as a String.
            intent.putExtra("ID",goodsDetailBean.seller)
            intent.putExtra("TYPE",goodsDetailBean.sellerType.toString())
            startActivity(intent)
        }
    }

    // 数据初始化
    fun initData() {
        requestGoodsDetail()
    }

    override fun showLoading() {

    }

    /**
     * Dismisses any dialog still showing before creating a new one, so at most one of these
     * dialogs is open.
     */
    fun showLoadDialog(str: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, str)
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * Null or empty messages are ignored without a toast.
     */
    override fun onError(str: String?) {
        if (!str.isNullOrEmpty()) {
            ToastUtils.showToast(this, str)
        }
    }

    @SuppressLint("ResourceType")
    override fun onGoodsDetailSuccess(goodsDetailBean: GoodsDetailBean?) {
        // A null result leaves the current data and views unchanged.
        goodsDetailBean?.let {
            this.goodsDetailBean = it
            // Cleared first so that a repeated load does not append duplicates.
            this.goodsImgList.clear()
            //商品详情图
            if (!it.skuImgUrl.isNullOrEmpty()) {
                // Each comma-separated key is signed with the third argument 30 * 60 = 1800. For
                // example, skuImgUrl "a,b", skuDetailImgUrl "c" and an empty inspectionReport give
                // three URLs in the order a, b, c, and the index shows "1/3".
                val skuImgUrls = it.skuImgUrl.split(",")
                if (skuImgUrls.isNotEmpty()) {
                    skuImgUrls.forEach { s ->
                        val url =
                            AppGl.getOSSClient()
                                .presignConstrainedObjectURL("dianji-app", s, 30 * 60.toLong())
                        goodsImgList.add(url)
                    }
                }
            }
            //规格详情图
            if (!it.skuDetailImgUrl.isNullOrEmpty()) {
                val skuDetailImgUrls = it.skuDetailImgUrl.split(",")
                if (skuDetailImgUrls.isNotEmpty()) {
                    skuDetailImgUrls.forEach { s ->
                        val url =
                            AppGl.getOSSClient()
                                .presignConstrainedObjectURL("dianji-app", s, 30 * 60.toLong())
                        goodsImgList.add(url)
                    }
                }
            }
            //检测报告图
            if (!it.inspectionReport.isNullOrEmpty()) {
                val skuDetailImgUrls = it.inspectionReport.split(",")
                if (skuDetailImgUrls.isNotEmpty()) {
                    skuDetailImgUrls.forEach { s ->
                        val url =
                            AppGl.getOSSClient()
                                .presignConstrainedObjectURL("dianji-app", s, 30 * 60.toLong())
                        goodsImgList.add(url)
                    }
                }
            }
            //商品评论
            goodsComments.clear()
            goodsComments.addAll(it.orderEvaluateVoList)

            updateViews()
        }
    }

    // 渲染商品评论
    fun renderComments() {
        //清除所有评论
        findViewById<FlexboxLayout>(R.id.flex_content).removeAllViews()
        goodsComments.forEach {
            val inflater = LayoutInflater.from(this)
            // Passing the parent with attachToRoot false gives the view Flexbox layout params; the
            // view is added explicitly below.
            val view = inflater.inflate(
                R.layout.item_goods_comment,
                findViewById<FlexboxLayout>(R.id.flex_content),
                false
            )
            val tvName = view.findViewById<TextView>(R.id.tv_user_name)
            val tvNum = view.findViewById<TextView>(R.id.tv_user_num)
            tvName.text = it.name
            // A null or empty count leaves the number text as the layout sets it.
            if (!it.count.isNullOrEmpty()) {
                tvNum.text = "(" + it.count + ")"
            }
            findViewById<FlexboxLayout>(R.id.flex_content).addView(view)
        }
    }

    // 请求网络数据
    fun requestGoodsDetail() {
        // Shows a dialog with an empty message; hideLoading dismisses it.
        showLoadDialog("")
        val params = HashMap<String, String>()
        params["id"] = id
        params["type"] = type
        presenter?.loadGoodsDetail(params)
    }

    // 更新界面数据
    fun updateViews() {
        // Resets the counter to the first image; with no images it reads "1/0".
        findViewById<TextView>(R.id.tv_index).text = "1" + "/" + goodsImgList.size
        adapter.notifyDataSetChanged()
        //商品信息
        findViewById<TextView>(R.id.tv_goods_name).text = goodsDetailBean.name
        findViewById<TextView>(R.id.tv_price).text =
            "¥ ${goodsDetailBean.salePrice}"
        findViewById<TextView>(R.id.tv_freight).text =
            "运费：¥${goodsDetailBean.courierFee}"
        findViewById<TextView>(R.id.tv_sale_num).text = "已售：${goodsDetailBean.saleNum}"
        findViewById<TextView>(R.id.tv_company_name).text = goodsDetailBean.sellerName
        // The avatar key is signed the same way, shown with a placeholder until loaded, and
        // cropped to a circle.
        val url =
            AppGl.getOSSClient()
                .presignConstrainedObjectURL("dianji-app", goodsDetailBean.avatar, 30 * 60.toLong())
        ImageLoader.withActivity(this).load(url).placeholder(R.mipmap.icon_avatar)
            .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
            .into(findViewById<ImageView>(R.id.iv_avatar))
        // 1 shows the enterprise badge and 2 the supermarket badge; other values leave the badge
        // image unchanged.
        when (goodsDetailBean.sellerType) {
            1 -> {
                //企业
                findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_company)
            }
            2 -> {
                //超市
                findViewById<ImageView>(R.id.iv_company).setImageResource(R.mipmap.icon_supermarket)
            }
        }
        // 全部评价
        if (!goodsDetailBean.orderEvaluateCount.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_all_comments).text =
                "全部评价（" + goodsDetailBean.orderEvaluateCount + "）"
        }
        // 标签
        renderComments()
        //购买按钮
        findViewById<Button>(R.id.btn_buy).apply {
            // Only status 0 enables buying; 1 (delisted) and 2 (out of stock) disable the button
            // with a gray background. Other values leave the button as it was.
            when (goodsDetailBean.skuStatus) {
                0 -> {
                    text = "立即购买"
                    background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_normal)
                    isEnabled = true
                }
                1 -> {
                    text = "商品已下架，暂不支持购买"
                    background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_c)
                    isEnabled = false
                }
                2 -> {
                    text = "库存不足"
                    background = ResourceUtils.getDrawable2(R.drawable.bgd_btn_gray_c)
                    isEnabled = false
                }
            }
        }

    }
}
