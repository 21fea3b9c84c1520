/*
 * Receives WeChat's answer to a login authorization and, when it succeeded, reopens the coupon
 * screen with the authorization code in its "code" extra. The activity shows nothing: onCreate
 * hands its intent to the SDK, which reports back through onReq and onResp, and then closes
 * itself.
 */
package com.dj.dianji.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dj.dianji.activity.CouponActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录授权回调：把授权code带回优惠券页面
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, CouponActivity.WX_APP_ID, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Failed or cancelled logins and responses of any other kind start nothing, so the coupon
        // screen hears nothing from them.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            val intent = Intent(this, CouponActivity::class.java)
            intent.putExtra("code", resp.code)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }
}
