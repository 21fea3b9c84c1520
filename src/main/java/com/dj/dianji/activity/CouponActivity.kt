/*
 * Shows the user's VIP status and a list of claimable coupons, and runs the WeChat authorization
 * needed before a coupon can be claimed. Tapping a coupon's claim button records it in
 * selectCoupon and asks the presenter whether WeChat is authorized. The answer arrives in
 * onSuccess(Boolean), which opens the claim dialog. If the user authorizes from the dialog, the
 * returned code is exchanged for an openid, the openid is bound, and the authorization check runs
 * again, which reopens the dialog with the new state. A confirmed claim calls sendCoupon, and its
 * success reloads the coupon list.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.contract.VipPayView
import app.core.common.util.ToastUtils
import app.presenter.CouponPresenter
import app.util.AppUtils
import com.dj.dianji.R
import com.dj.dianji.adapter.CouponAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean
import com.dj.dianji.widget.dialog.CouponReceiveDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_coupon.*

/**
 * 优惠券：VIP到期时间、可领取的优惠券；领取需先授权微信，发放到微信卡包
 */
class CouponActivity : BaseMVPActivity<CouponPresenter>(), VipPayView {

    companion object {
        const val WX_APP_ID = "YOUR_WX_APP_ID"
        const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
    }

    // Wraps couponList itself, so onSuccess must change that same list in place and then notify
    // the adapter.
    lateinit var adapter: CouponAdapter
    var couponList = ArrayList<CouponBean>()
    private var loadDialog: LoadDialog? = null
    private var receiveDialog: CouponReceiveDialog? = null

    //正在领取的优惠券
    private var selectCoupon: CouponBean? = null

    //微信是否已授权
    private var wechatAuthed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        mPresenter = CouponPresenter()
        mPresenter?.setView(this)
        iv_back.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CouponAdapter(couponList)
        recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.rl_receive)
        // The position indexes couponList directly, which holds because the adapter was built on
        // that list.
        adapter.setOnItemChildClickListener { _, _, position ->
            selectCoupon = couponList[position]
            mPresenter?.checkAuthed(HashMap())
        }
        mPresenter?.loadVip()
        mPresenter?.loadCoupons()
    }

    /**
     * 微信授权返回的code（WXEntryActivity带回）
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only an intent that carries a non-empty "code" extra starts the token exchange; any
        // other new intent is ignored.
        val code = intent?.getStringExtra("code")
        if (!code.isNullOrEmpty()) {
            val map = HashMap<String, String>()
            map["appid"] = WX_APP_ID
            map["secret"] = WX_APP_SECRET
            map["code"] = code
            map["grant_type"] = "authorization_code"
            mPresenter?.wechatAuth(map)
        }
    }

    /**
     * 拉起微信授权
     */
    private fun authorizeWechat() {
        val api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        if (!api.isWXAppInstalled) {
            ToastUtils.show(this, "未安装微信，请先安装微信！")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "coupon"
        // The result of this request does not come back here directly; it arrives later through
        // onNewIntent.
        api.sendReq(req)
    }

    private fun showReceiveDialog() {
        val coupon = selectCoupon ?: return
        // After binding, the authorization check runs again and reopens this dialog, so any
        // earlier instance is closed first to avoid stacking two dialogs.
        receiveDialog?.dismiss()
        val dialog = CouponReceiveDialog(this)
        dialog.setTitleText(coupon.stockName)
            .setSubtitleText("满" + AppUtils.formatPrice(coupon.transactionMinimum) + "元减" + AppUtils.formatPrice(coupon.couponAmount) + "元")
        dialog.setWechatSelected(wechatAuthed)
        dialog.setCancelListener { dialog.dismiss() }
        dialog.setAuthorizeListener { authorizeWechat() }
        dialog.setConfirmListener {
            if (!wechatAuthed) {
                ToastUtils.show(this, "请先授权微信")
            } else {
                val map = HashMap<String, String>()
                map["stockId"] = coupon.stockId
                // Only the stock id is sent. The list refreshes in onCouponSendSuccess, not here.
                mPresenter?.sendCoupon(map)
                dialog.dismiss()
            }
        }
        receiveDialog = dialog
        dialog.show()
    }

    override fun onVipSuccess(bean: VipBean?) {
        // A null bean or a vip value of 0 shows the description instead of an expiry date.
        tv_vip.text = if ((bean?.vip ?: 0) > 0) "VIP到期时间：" + bean?.vipExpiry else bean?.description
    }

    override fun onSuccess(bean: CouponBean?) {
        couponList.clear()
        // Each coupon takes its claim state from myCouponStates, keyed by stockId. Coupons missing
        // from that map keep the state they arrived with.
        bean?.result?.forEach { coupon ->
            bean.myCouponStates?.get(coupon.stockId)?.let { coupon.state = it }
            couponList.add(coupon)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCouponSendSuccess(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(this, message)
        }
        // Reloaded even when the message is empty, so claimed states are refreshed from the
        // server.
        mPresenter?.loadCoupons()
    }

    /**
     * 微信授权结果，把openid绑定到账号
     */
    override fun onSuccess(bean: WechatBean?) {
        // A null bean and a missing openid are handled the same way: a toast, and no binding call.
        if (bean?.openid.isNullOrEmpty()) {
            ToastUtils.show(this, "微信授权失败")
            return
        }
        val map = HashMap<String, String>()
        map["openid"] = bean!!.openid
        map["accessToken"] = bean.access_token ?: ""
        mPresenter?.submitCoupon(map)
    }

    /**
     * 绑定成功，重新检查授权
     */
    override fun onSuccess(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(this, message)
        }
        // Re-checking leads to onSuccess(Boolean), which redraws the claim dialog with the updated
        // authorization flag.
        mPresenter?.checkAuthed(HashMap())
    }

    override fun onSuccess(flag: Boolean) {
        wechatAuthed = flag
        // Called for every check result, including false, so the user can authorize from the
        // dialog.
        showReceiveDialog()
    }

    override fun showLoading() {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, "加载中")
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(this, message)
        }
    }
}
