/*
 * Receives WeChat's result for a payment, posts it on the app's RxBus and closes. onCreate and
 * onNewIntent both pass the incoming intent to the SDK, which answers through onResp. onCreate
 * closes the screen at once when the SDK cannot handle the intent.
 */
package com.dj.dianji.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.event.CodeMessageEvent
import app.rx.RxBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果页：WeChat opens it with the answer to WxPayHelper's PayReq; the answer goes to the
 * recharge screen as a CodeMessageEvent "PAY_NAME_WX" (1 paid, 2 to be confirmed, 3 cancelled).
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the one being handled; api is
        // already set because onCreate always runs before onNewIntent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val event = CodeMessageEvent("PAY_NAME_WX")
            // Any error code other than success or user cancel, such as a failed send, maps to 2.
            event.code = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> 1
                BaseResp.ErrCode.ERR_USER_CANCEL -> 3
                else -> 2
            }
            RxBus.getInstance().post(event)
        }
        // Runs for every response, so a non-payment answer also closes the screen, without an
        // event.
        finish()
    }
}
