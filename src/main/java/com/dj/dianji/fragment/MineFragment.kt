/*
 * Renders the "mine" tab for one of four identity types and keeps it in step with the stored
 * account data. It reads the cached user record, role list and advertiser/supermarket ids from
 * preferences, derives mIndentityType, and asks MinePresenter for the data that type needs.
 * Presenter callbacks then fill the header, the coin counters and two menu areas that are built at
 * runtime from server lists, and every menu entry routes by a string code to an activity.
 * mIndentityType is the state nearly every method reads: it picks the requests, the header
 * styling, the status bar mode and the role params sent back. Pausing or hiding the tab sets a
 * dirty flag so the next show reloads once, and a bus event or a certification result forces a
 * full reload.
 */
package com.dj.dianji.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dj.dianji.AppGl
import com.dj.dianji.MainActivity
import com.dj.dianji.R
import com.dj.dianji.activity.CouponActivity
import com.dj.dianji.activity.EnterpriseCertificateActivity
import com.dj.dianji.activity.FeedbackActivity
import com.dj.dianji.activity.GrabTreasureAddGoodsFirstActivity
import com.dj.dianji.activity.InformationEnterpriseActivity
import com.dj.dianji.activity.InformationPersonalActivity
import com.dj.dianji.activity.InvitationActivity
import com.dj.dianji.activity.LifeSquareActivity
import com.dj.dianji.activity.MyAttentionActivity
import com.dj.dianji.activity.MyFansActivity
import com.dj.dianji.activity.PublishRecordActivity
import com.dj.dianji.activity.SettingActivity
import com.dj.dianji.activity.SignInActivity
import com.dj.dianji.activity.VideoPublishFirstActivity
import com.dj.dianji.activity.coin.AuspiciousRechargeActivity
import com.dj.dianji.activity.coin.MyAuspiciousCoinActivity
import com.dj.dianji.activity.coin.MyCashActivity
import com.dj.dianji.activity.coin.MyGoldCoinActivity
import com.dj.dianji.activity.order.OrderMerchantActivity
import com.dj.dianji.activity.order.OrderUserActivity
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.AdvertiserStateBean
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.MainMenuBean
import com.dj.dianji.bean.MineInfoBean
import com.dj.dianji.bean.MineUserInfoBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.MineView
import app.event.PublishStateEvent
import app.event.SelectedStateEvent
import app.presenter.MinePresenter
import app.util.PreferenceUtils
import app.ui.select.SupermarketPickerPopup
import app.util.ResourceUtils
import app.statusbar.StatusBarUtils
import app.rx.RxBus
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.fragment_mine.*
import java.util.HashMap

/**
 * Implements MineView so the attached MinePresenter can hand results back through the onXxxSuccess
 * overloads and onError below; each overload is chosen by its parameter type.
 */
class MineFragment : BaseMVPLazyFragment<MinePresenter>(), MineView {

    /**
     * Seeded by getRoleType from preferences, reset to 0 or 1 from the vip flag by
     * onMineInfoSuccess for any value other than 2 or 3, and toggled between the user and
     * advertiser values by switchIdentity.
     */
    private var mIndentityType: Int = 0 // 身份：0-个人用户，1-vip用户，2-企业用户，3-商超用户
    /**
     * Set by onPause and onInvisible; onVisible clears it and reloads, and onResume does the same
     * only when the base class's isFirstLoad is also true, so returning to the tab causes one
     * refresh.
     */
    private var isStateChanged = false // 标记状态改变
    /**
     * Created on the first showLoading call and reused after that, so the fragment never holds
     * more than one loading dialog.
     */
    private var mLoadDialog: LoadDialog? = null
    /**
     * Request code for the settings screen; onActivityResult matches it to detect a logout result.
     */
    private var mRequestCode: Int = 10051

    //刷新广告主申请状态
    private val mAdvertiserStateRequestCode = 10052

    /**
     * Each inner list becomes one vertical card in ll_bottom; replaced wholesale from
     * response.rest on every mine-info response.
     */
    private var mBottomList = ArrayList<ArrayList<MainMenuBean>>()
    /**
     * Entries from response.top, laid out as equal-weight cells in ll_center.
     */
    private var mMenuList = ArrayList<MainMenuBean>()
    /**
     * Parsed from the "user_info" preference JSON; if the stored string is empty, the previous
     * bean is kept.
     */
    private var mUserInfoBean = UserInfoBean()
    /**
     * Replaced by each mine-info response; its vip, isAdvertiser and id fields drive the identity
     * decisions and the header text.
     */
    private var mUserInfo = MineUserInfoBean()
    private var mAdvertiserStateBean = AdvertiserStateBean()
    /**
     * Raw role string from the "user_role" preference, split into mAppRoleList by loadUserInfo.
     */
    private var mAppRoles: String = ""
    private var mAppRoleList = ArrayList<String>()
    /**
     * Sent as roleCode by updateRoleParams for identities 0 and 1.
     */
    private var mAppRoleCode: String = "app"
    private var mAdvertiserRoleCode: String = "advertiser"
    /**
     * Sent as roleCode for identity 3, and also the token looked up in mAppRoleList to decide
     * whether the account may act as a supermarket.
     */
    private var mSupermarketRoleCode: String = "supermarket"
    /**
     * Loaded from the "supermarketId" preference, set from the user id for identity 3, and
     * replaced when another supermarket is picked.
     */
    private var mSupermarketId: String = ""
    private var mAdvertiserId: String = ""
    /**
     * Choices for the supermarket picker; the switch control is shown only when this holds more
     * than one entry.
     */
    private var mSupermarketList = ArrayList<UniversalBottomSelectBean>()

    companion object {
        // Factory that takes no arguments; the fragment reads everything it needs from preferences
        // and the presenter.
        fun create(): MineFragment {
            return MineFragment()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_mine, null)
    }

    /**
     * Views reached through the synthetic fragment_mine import exist only from this point on, so
     * view setup, listeners and the bus subscription (whose handler touches views) all wait for
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()

        subscribeEvents()
    }

    /**
     * Runs before any view exists: the presenter is attached and the identity is derived here, so
     * initView can draw the matching header on the first layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be attached before any request is made, or its callbacks would have
        // no view to reach.
        mPresenter = MinePresenter()
        mPresenter?.attachView(this)
        // Must come before getRoleType, which reads the mAppRoleList and mAdvertiserId filled
        // here.
        loadUserInfo()
        // 角色状态
        getRoleType()
    }

    override fun lazyLoadData() {

    }

    /**
     * Marks the data stale so the next onVisible reloads it.
     */
    override fun onInvisible() {
        super.onInvisible()
        isStateChanged = true
    }

    /**
     * Reloads only when dirty, but reapplies the status bar style on every show because that style
     * depends on the current identity.
     */
    override fun onVisible() {
        super.onVisible()
        if (isStateChanged) {
            isStateChanged = false
            loadUserInfo()
            requestData()
        }
        updateStatusBar()
    }

    override fun onResume() {
        super.onResume()
        // Both conditions are needed, so a resume alone does not reload unless the base class's
        // isFirstLoad flag is set.
        if (isStateChanged && isFirstLoad) {
            isStateChanged = false
            loadUserInfo()
            requestData()
        }
    }

    override fun onPause() {
        super.onPause()
        isStateChanged = true
    }

    /**
     * 显示中间列表数据
     */
    private fun showCenterMenu() {
        // With an empty list the old cells stay in place, because removeAllViews is skipped.
        if (mMenuList.size > 0) {
            // Clears before rebuilding so repeated responses don't append duplicate cells.
            ll_center.removeAllViews()
            for (bean in mMenuList) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mine_center, null)
                val menuName = view.findViewById<TextView>(R.id.tv_menu)
                val menuIcon = view.findViewById<ImageView>(R.id.iv_icon)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                // Weight 1 on every cell splits ll_center evenly; for example, four entries each
                // get a quarter of the row.
                params.weight = 1F
                view.layoutParams = params
                menuName.text = bean.name
                // Each cell routes by its bean's code through handleItemRoute, which also drops
                // fast repeat taps.
                view.setOnClickListener {
                    handleItemRoute(bean.code)
                }
                ImageLoader.withFragment(this)
                    .load(bean.icon)
                    .placeholder(R.color.gray_c)
                    .into(menuIcon)
                ll_center.addView(view)
            }
        }
    }

    /**
     * 显示底部列表数据
     */
    private fun showBottomRoute() {
        // Same guard as the centre menu: an empty list leaves the previous cards on screen.
        if (mBottomList.size > 0) {
            ll_bottom.removeAllViews()
            for (index in 0 until mBottomList.size) {
                // One vertical, centred LinearLayout with the card background for each inner list;
                // its rows are added in the inner loop.
                val linearLayout = LinearLayout(mContext)
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.gravity = Gravity.CENTER
                linearLayout.background = ResourceUtils.getDrawable(R.mipmap.bg_card)
                for (i in 0 until mBottomList[index].size) {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_mine_bottom, null)
                    val menuName = view.findViewById<TextView>(R.id.tv_text)
                    val line = view.findViewById<View>(R.id.line)
                    val menuIcon = view.findViewById<ImageView>(R.id.iv_icon)

                    menuName.text = mBottomList[index][i].name
                    view.setOnClickListener {
                        // The bean is looked up through the captured indices at click time, so the
                        // tap reads whatever mBottomList holds when it happens.
                        handleItemRoute(mBottomList[index][i].code)
                    }

                    // Hides the divider under the last row of each card; with three rows, only the
                    // row at index 2 loses its line.
                    if (i == mBottomList[index].size - 1) line.visibility =
                        View.GONE
                    ImageLoader.withFragment(this)
                        .load(mBottomList[index][i].icon)
                        .placeholder(R.color.gray_c)
                        .into(menuIcon)
                    linearLayout.addView(view)
                }
                ll_bottom.addView(linearLayout)
            }
        }
    }

    /**
     * 处理功能跳转
     */
    private fun handleItemRoute(code: String) {
        // Drops taps that ClickUtils treats as too close together, so one quick double tap does
        // not open two screens.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (code) {
            "attention" -> { // 我的关注
                startActivity(Intent(mContext, MyAttentionActivity::class.java))
            }
            "publishRecord" -> { // 发布记录
                startActivity(Intent(mContext, PublishRecordActivity::class.java))
            }
            "purchase" -> { // 我的订单
                startActivity(Intent(mContext, OrderUserActivity::class.java))
            }
            "orderRecord" -> { // 订单记录
                // Users (0, 1) see their own orders; advertisers (2) and supermarkets (3) open the
                // merchant view keyed by their own id as sellerId. Any other identity value does
                // nothing.
                when (mIndentityType) {
                    0, 1 -> startActivity(Intent(mContext, OrderUserActivity::class.java))
                    2 -> {
                        val intent = Intent(mContext, OrderMerchantActivity::class.java)
                        intent.putExtra("sellerId", mAdvertiserId)
                        startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(mContext, OrderMerchantActivity::class.java)
                        intent.putExtra("sellerId", mSupermarketId)
                        startActivity(intent)
                    }
                }
            }
            "coupon" -> {
                startActivity(Intent(mContext, CouponActivity::class.java))
            }
            "invitation" -> {
                startActivity(Intent(mContext, InvitationActivity::class.java))
            }
            "fans" -> {
                startActivity(Intent(mContext, MyFansActivity::class.java))
            }
            "feedback" -> {
                startActivity(Intent(mContext, FeedbackActivity::class.java))
            }
            "grabPublish" -> { // 夺宝商品发布
                startActivity(Intent(mContext, GrabTreasureAddGoodsFirstActivity::class.java))
            }
            "lifeSquare" -> { // 生活广场发布
                startActivity(Intent(activity, LifeSquareActivity::class.java))
            }
            "videoPublish" -> { // 视频发布
                startActivity(Intent(mContext, VideoPublishFirstActivity::class.java))
            }
            "setting" -> { // 设置
                // Started for a result so onActivityResult can react to a logout from settings.
                startActivityForResult(Intent(mContext, SettingActivity::class.java), mRequestCode)
            }
            else -> {
                // Any code without a branch shows a placeholder toast instead of navigating.
                ToastUtils.show(mContext, "敬请期待")
            }
        }
    }

    /**
     * 显示用户信息
     */
    private fun showUserInfo() {
        // Writes the name, id and company name, then restyles the header for the current identity
        // before loading the avatar.
        tv_company_nick_name.text = mUserInfo.nickName
        tv_company_id.text = "ID：${mUserInfo.id}"
        tv_company_name.text = mUserInfo.name
        updateIndentityUI()
        // Signs a time-limited URL for the avatar object key; the expiry argument works out to 30
        // * 60 * 1 = 1800.
        val url = AppGl.getOSSClient().presignConstrainedObjectURL("example-bucket", mUserInfo.avatar, 30 * 60 * 1L)
        // The placeholder avatar shows until the signed URL loads, and CircleCrop renders the
        // image as a circle.
        ImageLoader.withFragment(this)
            .load(url)
            .placeholder(R.mipmap.icon_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(iv_company_avatar)
    }

    /**
     * The identity decides which presenter calls go out: users get mine info plus sign-in state,
     * advertisers get enterprise info, and supermarkets get supermarket info.
     */
    private fun requestData() {
        when (mIndentityType) {
            0, 1 -> { // 普通用户、VIP用户
                mPresenter?.requestMineInfo()
                mPresenter?.requestSignIn()
            }
            2 -> { // 广告主
                mPresenter?.requestEnterInfo()
            }
            3 -> { // 商超
                mPresenter?.requestSuperMarketInfo()
            }
        }
        // Runs for every identity, so the server is told the current role even when no data
        // request matched.
        updateRoleParams()
    }

    /**
     * A null response is ignored. Otherwise the ids and preferences are reconciled with the
     * identity, and then the header and both menus are redrawn.
     */
    override fun onMineInfoSuccess(response: MineInfoBean?) {
        if (response != null) {
            mUserInfo = response.userInfo
            when (mIndentityType) {
                2 -> {
                    // For an advertiser, the user id becomes the advertiser id and is persisted,
                    // which is what lets getRoleType pick identity 2 on the next create.
                    mAdvertiserId = mUserInfo.id
                    mSupermarketId = ""
                    PreferenceUtils.put(mContext, "advertiserId", mAdvertiserId)
                    PreferenceUtils.remove(mContext, "supermarketId")
                }
                3 -> {
                    mAdvertiserId = ""
                    mSupermarketId = mUserInfo.id
                    PreferenceUtils.put(mContext, "supermarketId", mSupermarketId)
                    PreferenceUtils.remove(mContext, "advertiserId")
                    // Only supermarkets fetch a balance; it arrives in onSupermarketBalanceSuccess
                    // and fills tv_auspicious_num.
                    mPresenter?.requestSuperMarketBalance(mSupermarketId)
                }
                else -> {
                    mAdvertiserId = ""
                    mSupermarketId = ""
                    PreferenceUtils.remove(mContext, "supermarketId")
                    PreferenceUtils.remove(mContext, "advertiserId")
                    // vip 0 maps to identity 0; any other value, for example 2, maps to identity
                    // 1.
                    mIndentityType = if (mUserInfo.vip == 0) 0 else 1
                    if (mUserInfo.isAdvertiser) {
                        tv_identity.text = "切到广告主"
                    } else {
                        tv_identity.text = "成为广告主"
                    }
                }
            }
            // Both menu lists are replaced rather than merged before showCenterMenu and
            // showBottomRoute rebuild their views.
            mMenuList.clear()
            mMenuList.addAll(response.top)
            mBottomList.clear()
            mBottomList.addAll(response.rest)
            showUserInfo()
            showCenterMenu()
            showBottomRoute()
        }
    }

    /**
     * 更新角色参数
     */
    private fun updateRoleParams() {
        // For example, identity 3 sends {roleCode=supermarket, supermarketId=<current id>}; an
        // identity outside 0–3 sends an empty map.
        val params: HashMap<String, String> = HashMap()
        when (mIndentityType) {
            0, 1 -> { // 普通用户、VIP用户
                params["roleCode"] = mAppRoleCode
            }
            2 -> { // 广告主
                params["roleCode"] = mAdvertiserRoleCode
            }
            3 -> { // 商超
                params["roleCode"] = mSupermarketRoleCode
                params["supermarketId"] = mSupermarketId
            }
        }
        mPresenter?.updateAppRole(params)
    }

    /**
     * Sign-in callback: the icon is hidden and the text switches to the signed-in string once
     * today's sign-in is done.
     */
    override fun onSuccess(response: SignInInfoBean?) {
        if (response != null) {
            if (response.isSignined) {
                iv_signin.visibility = View.GONE
                tv_signin.text = ResourceUtils.getString(R.string.mine_signed_in)
            } else {
                iv_signin.visibility = View.VISIBLE
                tv_signin.text = ResourceUtils.getString(R.string.mine_signin)
            }
        }
    }

    /**
     * Handles the reply to requestAdvertiserState from switchIdentity. yn -1 opens the
     * certification prompt, 0 the reviewing notice, 1 enables advertiser mode, and 2 opens the
     * rejection prompt with the reason. Any other value is ignored.
     */
    override fun onAdvertiserStateSuccess(response: AdvertiserStateBean?) {
        if (response != null) {
            when (response.yn) {
                -1 -> showCertificateDialog()
                0 -> showReviewingDialog()
                1 -> {
                    tv_identity.text = "切到广告主"
                    // Setting the flag means the next switch tap takes the direct path in
                    // switchIdentity instead of asking the presenter again.
                    mUserInfo.isAdvertiser = true
                }
                2 -> showRejectDialog(response.rejectReason)
            }
        }
    }

    /**
     * A null response sets null text on both counters through the safe calls, which leaves them
     * empty.
     */
    override fun onSuccess(response: CoinCashBean?) {
        tv_gold_num.text = response?.coin
        tv_cash_num.text = response?.cash
    }

    /**
     * Fills the same counter as the supermarket balance callback, with the result rendered through
     * toString.
     */
    override fun onSuccess(response: ResultBean<String>?) {
        if (response != null) {
            tv_auspicious_num.text = response.result.toString()
        }
    }

    override fun onSupermarketBalanceSuccess(response: ResultBean<String>?) {
        if (response != null) {
            tv_auspicious_num.text = response.result.toString()
        }
    }

    /**
     * Stores the picker choices; with a single supermarket, for example, the switch control stays
     * hidden.
     */
    override fun onBottomSelectSuccess(response: ResultBean<ArrayList<UniversalBottomSelectBean>>?) {
        if (response != null) {
            mSupermarketList = response.result
            ll_switch_identity.visibility = if (mSupermarketList.size > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * 更新状态栏
     */
    private fun updateStatusBar() {
        // Applies the light status bar first, then identities 0 and 1 use restoreDarkStatusBar and
        // every other value uses enableDarkStatusBar.
        StatusBarUtils.setLightStatusBar(activity, true)
        when (mIndentityType) {
            0, 1 -> StatusBarUtils.restoreDarkStatusBar(activity)
            else -> StatusBarUtils.enableDarkStatusBar(activity)
        }
    }

    /**
     * 显示认证弹框
     */
    private fun showCertificateDialog() {
        // Prompt shown for yn -1: the primary button opens certification with type 1, and the
        // secondary button only closes the dialog.
        val dialog = UniversalDialog(mContext)
        dialog.setPrimaryListener(CertificateCancelListener(dialog))
        dialog.setPrimaryText("去认证")
        dialog.setSecondaryText("暂时不")
        dialog.setShowSecondary(true)
        dialog.setDialogTitle("企业认证说明")
        dialog.setContent("为保证商品的规范性、真实性目前仅支持企业认证的用户发布商品，如果是公司或个体工商户赶快去认证吧！")
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            override fun onClick3() {
                val intent = Intent(mContext, EnterpriseCertificateActivity::class.java)
                // type 1 marks a first submission; the rejection prompt sends type 2 plus the
                // reason.
                intent.putExtra("type", 1)
                // The result returns through onActivityResult with mAdvertiserStateRequestCode,
                // which triggers requestData.
                startActivityForResult(intent, mAdvertiserStateRequestCode)
                dialog.dismiss()
            }
        })
        dialog.setSecondaryListener(CertificateDismissListener(dialog))
        dialog.show()
    }

    /**
     * Listeners like this one hold the dialog they belong to and only dismiss it.
     */
    class CertificateCancelListener(val dialog: UniversalDialog) : UniversalDialog.OnPrimaryClickListener {
        override fun onClick3() {
            dialog.dismiss()
        }
    }

    class CertificateDismissListener(val dialog: UniversalDialog) : UniversalDialog.OnSecondaryClickListener {
        override fun onClick2() {
            dialog.dismiss()
        }
    }

    /**
     * 驳回弹框
     */
    private fun showRejectDialog(rejectReason: String) {
        // Prompt shown for yn 2: the primary button reopens certification with type 2 and the
        // server's rejectReason, and the secondary button closes it.
        val dialog = UniversalDialog(mContext)
        dialog.setPrimaryListener(RejectCancelListener(dialog))
        dialog.setPrimaryText("去修改")
        dialog.setSecondaryText("暂时不")
        dialog.setShowSecondary(true)
        dialog.setDialogTitle("审核未通过")
        dialog.setContent("很抱歉，部分信息不正确\n请修改后再次提交")
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setPrimaryListener(object : UniversalDialog.OnPrimaryClickListener {
            override fun onClick3() {
                val intent = Intent(mContext, EnterpriseCertificateActivity::class.java)
                intent.putExtra("type", 2)
                intent.putExtra("rejectReason", rejectReason)
                startActivityForResult(intent, mAdvertiserStateRequestCode)
                dialog.dismiss()
            }
        })
        dialog.setSecondaryListener(RejectDismissListener(dialog))
        dialog.show()
    }

    class RejectCancelListener(val dialog: UniversalDialog) : UniversalDialog.OnPrimaryClickListener {
        override fun onClick3() {
            dialog.dismiss()
        }
    }

    class RejectDismissListener(val dialog: UniversalDialog) : UniversalDialog.OnSecondaryClickListener {
        override fun onClick2() {
            dialog.dismiss()
        }
    }

    /**
     * 审核中弹框
     */
    private fun showReviewingDialog() {
        // Notice shown for yn 0, which only offers a primary acknowledgement button.
        val dialog = UniversalDialog(mContext)
        dialog.setPrimaryListener(ReviewingConfirmListener(dialog))
        dialog.setPrimaryText("知道了")
        dialog.setDialogTitle("正在审核中")
        dialog.setContent("请耐心等待\n预计1-3个工作日完成审核")
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setPrimaryListener(ReviewingDismissListener(dialog))
        dialog.show()
    }

    class ReviewingConfirmListener(val dialog: UniversalDialog) : UniversalDialog.OnPrimaryClickListener {
        override fun onClick3() {
            dialog.dismiss()
        }
    }

    class ReviewingDismissListener(val dialog: UniversalDialog) : UniversalDialog.OnPrimaryClickListener {
        override fun onClick3() {
            dialog.dismiss()
        }
    }

    /**
     * 更新身份UI
     */
    private fun updateIndentityUI() {
        // Restyles the header for the identity and posts a SelectedStateEvent for position 2 whose
        // selected flag is true for 0 and 1 and false for 2 and 3. Any other identity posts it
        // with the flag left unset.
        val event = SelectedStateEvent()
        event.setPosition(2)
        when (mIndentityType) {
            0 -> {
                // For both user identities the button text depends on isAdvertiser: "switch to"
                // when already approved, "become" otherwise.
                if (mUserInfo.isAdvertiser) {
                    tv_identity.text = "切到广告主"
                } else {
                    tv_identity.text = "成为广告主"
                }
                tv_company_nick_name.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                tv_company_id.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                tv_company_name.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                // Identities 0 and 1 differ only in this badge icon: user versus vip.
                iv_company.setImageResource(R.mipmap.icon_user)
                ll_user_coin.visibility = View.VISIBLE
                ll_company_coin.visibility = View.GONE
                ll_main_head.visibility = View.GONE
                event.setSelected(true)
            }
            1 -> {
                if (mUserInfo.isAdvertiser) {
                    tv_identity.text = "切到广告主"
                } else {
                    tv_identity.text = "成为广告主"
                }
                tv_company_nick_name.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                tv_company_id.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                tv_company_name.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                iv_company.setImageResource(R.mipmap.icon_vip)
                ll_user_coin.visibility = View.VISIBLE
                ll_company_coin.visibility = View.GONE
                ll_main_head.visibility = View.GONE
                event.setSelected(true)
            }
            // Company layouts use white text, show the company coin box and header background, and
            // hide the user coin box.
            2 -> {
                tv_company_nick_name.setTextColor(ResourceUtils.getColor(R.color.white))
                tv_company_id.setTextColor(ResourceUtils.getColor(R.color.white))
                tv_company_name.setTextColor(ResourceUtils.getColor(R.color.white))
                tv_identity.text = "切换到用户"
                iv_company.setImageResource(R.mipmap.icon_company)
                ll_user_coin.visibility = View.GONE
                ll_company_coin.visibility = View.VISIBLE
                ll_main_head.visibility = View.VISIBLE
                event.setSelected(false)
            }
            3 -> {
                tv_company_nick_name.setTextColor(ResourceUtils.getColor(R.color.white))
                tv_company_id.setTextColor(ResourceUtils.getColor(R.color.white))
                tv_company_name.setTextColor(ResourceUtils.getColor(R.color.white))
                tv_identity.text = "更换商超"
                // The switch visibility is set here as well as in onBottomSelectSuccess, so the
                // rule of more than one entry holds whichever of the two runs last.
                ll_switch_identity.visibility = if (mSupermarketList.size > 1) View.VISIBLE else View.GONE
                iv_company.setImageResource(R.mipmap.icon_supermarket)
                ll_user_coin.visibility = View.GONE
                ll_company_coin.visibility = View.VISIBLE
                ll_main_head.visibility = View.VISIBLE
                event.setSelected(false)
            }
        }
        // Posted on every call, including the redraw from initView during view creation.
        RxBus.getInstance().post(event)
    }

    override fun onError(message: String?) {
        // Null or empty messages are swallowed without a toast.
        if (message.isNullOrEmpty()) {
            return
        }
        ToastUtils.show(mContext, message ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            mRequestCode -> { // 设置页返回
                // A logout result brings MainActivity back; FLAG_ACTIVITY_CLEAR_TOP finishes any
                // activities above an existing instance of it in the task.
                if (data?.getBooleanExtra("logout", false) == true) {
                    val intent = Intent(mContext, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("needUpdateRequest", false)
                    startActivity(intent)
                }
            }
            mAdvertiserStateRequestCode -> {
                // Re-fetches data after certification so the advertiser state can be refreshed.
                requestData()
            }
        }
    }

    override fun showLoading() {
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog(mContext, "")
        }
        if (mLoadDialog != null) {
            // Shows the dialog only when it is not already visible, so overlapping requests don't
            // stack dialogs.
            if (mLoadDialog?.isShowing == false) {
                mLoadDialog?.show()
            }
        }
    }

    override fun hideLoading() {
        mLoadDialog?.dismiss()
    }

    /**
     * 转换模式
     */
    private fun switchIdentity() {
        // From a user identity: an approved advertiser switches to 2 at once and reloads, while
        // anyone else stays put and the presenter is asked for the application state, whose reply
        // opens a dialog. From 2 it returns to 0 or 1 by vip. Identity 3 changes nothing, yet the
        // event and the status bar update still run.
        val event = SelectedStateEvent()
        event.setPosition(2)
        when (mIndentityType) {
            0, 1 -> {
                if (mUserInfo.isAdvertiser) {
                    mIndentityType = 2
                    tv_company_nick_name.setTextColor(ResourceUtils.getColor(R.color.white))
                    tv_company_id.setTextColor(ResourceUtils.getColor(R.color.white))
                    tv_company_name.setTextColor(ResourceUtils.getColor(R.color.white))
                    iv_company.setImageResource(R.mipmap.icon_company)
                    tv_identity.text = "切换到用户"
                    ll_user_coin.visibility = View.GONE
                    ll_company_coin.visibility = View.VISIBLE
                    ll_main_head.visibility = View.VISIBLE
                    event.setSelected(false)
                    // The identity is set before requestData, so both the enterprise request and
                    // the role update see 2.
                    requestData()
                } else {
                    event.setSelected(true)
                    // The identity is left unchanged here; onAdvertiserStateSuccess decides what
                    // follows.
                    mPresenter?.requestAdvertiserState()
                }
            }
            2 -> {
                // Same vip rule as onMineInfoSuccess: 0 means plain user and anything else means
                // vip.
                mIndentityType = if (mUserInfo.vip == 0) 0 else 1
                tv_company_nick_name.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                tv_company_id.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                tv_company_name.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                if (mIndentityType == 1) {
                    iv_company.setImageResource(R.mipmap.icon_vip)
                } else {
                    iv_company.setImageResource(R.mipmap.icon_user)
                }
                tv_identity.text = "切到广告主"
                ll_user_coin.visibility = View.VISIBLE
                ll_company_coin.visibility = View.GONE
                ll_main_head.visibility = View.GONE
                event.setSelected(true)
                requestData()
            }
        }
        // Runs for every branch, so the status bar always matches the identity after a switch.
        RxBus.getInstance().post(event)
        updateStatusBar()
    }

    /**
     * 获取app的角色
     */
    private fun getRoleType() {
        // 判断账号是否拥有商超账号权限
        if (mAppRoleList.contains(mSupermarketRoleCode)) {
            // The role list takes priority: an account holding the supermarket role is identity 3
            // even if an advertiser id is stored.
            mIndentityType = 3
        } else {
            // A non-empty stored advertiserId, written by onMineInfoSuccess in identity 2,
            // restores advertiser mode across restarts.
            if (mAdvertiserId.isNotEmpty()) {
                mIndentityType = 2
            } else {
                // Before the first mine-info response this reads the default-constructed
                // mUserInfo.
                mIndentityType = if (mUserInfo.vip == 0) 0 else 1
            }
        }
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        // Reads the cached account state that getRoleType and the click handler depend on; call it
        // before either.
        val userInfo = PreferenceUtils.get(mContext, "user_info", "") as String
        if (userInfo.isNotEmpty()) {
            val gson = Gson()
            mUserInfoBean = gson.fromJson(userInfo, UserInfoBean::class.java)
        }
        mAppRoles = PreferenceUtils.get(mContext, "user_role", "") as String
        // Roles are stored as one comma-separated string. A single role with no comma is the whole
        // list.
        if (mAppRoles.contains(",")) {
            // For example, "app,supermarket" yields the list [app, supermarket], so the later
            // contains check matches whole tokens, not substrings.
            val arr = mAppRoles.split(",")
            mAppRoleList = arr as ArrayList<String>
        } else {
            mAppRoleList = arrayListOf(mAppRoles)
        }
        // Both ids default to empty when the keys are absent, which leads getRoleType to the
        // vip-based identities.
        mAdvertiserId = PreferenceUtils.get(mContext, "advertiserId", "") as String
        mSupermarketId = PreferenceUtils.get(mContext, "supermarketId", "") as String
    }

    private fun initView() {
        // The cast requires view_top to sit directly in a LinearLayout; its height is then set to
        // the status bar height so content starts below it.
        val layoutParams = view_top.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = ResourceUtils.getStatusBarHeight()
        // On the first call the lists are usually still empty, so the guards skip drawing; the
        // header is still styled for the identity from onCreate.
        showCenterMenu()
        showBottomRoute()
        updateIndentityUI()
    }

    private fun initListener() {
        // Every control shares mOnClickListener, which dispatches by view id.
        iv_company_avatar.setOnClickListener(mOnClickListener)
        ll_sign_in.setOnClickListener(mOnClickListener)
        ll_user_coin.setOnClickListener(mOnClickListener)
        tv_gold_des.setOnClickListener(mOnClickListener)
        tv_gold_num.setOnClickListener(mOnClickListener)
        tv_cash_des.setOnClickListener(mOnClickListener)
        tv_cash_num.setOnClickListener(mOnClickListener)
        ll_switch_identity.setOnClickListener(mOnClickListener)
        tv_auspicious_des.setOnClickListener(mOnClickListener)
        tv_auspicious_num.setOnClickListener(mOnClickListener)
        ll_recharge.setOnClickListener(mOnClickListener)
    }

    private fun subscribeEvents() {
        // 收到本页的刷新事件时重新加载角色和数据
        RxBus.getInstance().toObservable(PublishStateEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(Consumer<PublishStateEvent> {
                // The order matters: getRoleType needs the list and ids that were just reloaded,
                // and updateIndentityUI and requestData both use the identity it sets.
                if (it.status == 4 && it.isDone) {
                    loadUserInfo()
                    getRoleType()
                    updateIndentityUI()
                    requestData()
                }
            })
    }

    /**
     * 点击事件
     */
    private val mOnClickListener = View.OnClickListener {
        when (it?.id) {
            R.id.ll_sign_in -> {
                startActivity(Intent(activity, SignInActivity::class.java))
            }
            R.id.tv_gold_des, R.id.tv_gold_num -> {
                startActivity(Intent(activity, MyGoldCoinActivity::class.java))
            }
            R.id.tv_cash_num, R.id.tv_cash_des -> {
                startActivity(Intent(activity, MyCashActivity::class.java))
            }
            R.id.tv_auspicious_num, R.id.tv_auspicious_des -> {
                startActivity(Intent(activity, MyAuspiciousCoinActivity::class.java))
            }
            R.id.ll_recharge -> { // 充值
                startActivity(Intent(activity, AuspiciousRechargeActivity::class.java))
            }
            R.id.ll_switch_identity -> {
                // Guards only the identity switch against fast repeat taps; the other branches
                // open screens without this check.
                if (ClickUtils.isFastClick()) {
                    return@OnClickListener
                }
                // Accounts with the supermarket role get the supermarket picker; everyone else
                // toggles between user and advertiser.
                if (mAppRoleList.contains(mSupermarketRoleCode)) { // 展示商超切换
                    val supermarketPickerPopup = SupermarketPickerPopup(mContext, mSupermarketList)
                    var bottomDialog: BottomDialog? = null
                    // bottomDialog is declared first so the confirm listener below can dismiss it.
                    bottomDialog = BottomDialog(mContext, supermarketPickerPopup.getRootView())
                    // Preselects the current supermarket in the picker.
                    supermarketPickerPopup.restoreSelection(mSupermarketId)
                    supermarketPickerPopup.setOnCancelListener(BottomDialogDismissListener(bottomDialog))
                    supermarketPickerPopup.setOnConfirmListener(object: SupermarketPickerPopup.ConfirmListener {
                        override fun onConfirm(bean: UniversalBottomSelectBean?) {
                            if (bean != null) {
                                // Picking the current supermarket is refused with a toast, and the
                                // dialog stays open.
                                if (bean.id == mSupermarketId) {
                                    ToastUtils.show(mContext, "不可更换同一商超哦")
                                    return
                                }
                                // Only the id is changed and reported through updateRoleParams;
                                // the identity stays 3 and no data request is made here.
                                mSupermarketId = bean.id
                                updateRoleParams()
                                ToastUtils.show(mContext, "更换商超成功")
                                bottomDialog?.dismiss()
                            } else {
                                // Confirming with no selection leaves the dialog open with a
                                // prompt.
                                ToastUtils.show(mContext, "请选择商超")
                            }
                        }
                    })
                    bottomDialog?.show()
                } else { // 切换广告主
                    switchIdentity()
                }
            }
            R.id.iv_company_avatar -> {
                // Users open the personal info screen; advertisers and supermarkets open the
                // enterprise screen with IS_EDIT set to true.
                when (mIndentityType) {
                    0, 1 -> startActivity(Intent(activity, InformationPersonalActivity::class.java))
                    2, 3 -> {
                        val intent = Intent(activity, InformationEnterpriseActivity::class.java)
                        intent.putExtra("IS_EDIT", true)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Dismisses the picker's bottom dialog on cancel; the safe call tolerates a null dialog.
     */
    class BottomDialogDismissListener(val dialog: BottomDialog?) : SupermarketPickerPopup.CancelListener {
        override fun onCancel() {
            dialog?.dismiss()
        }
    }
}
