/*
 * Sends a payment request through the WeChat open SDK using fields from a PrepayBean. Callers
 * chain getInstance, setPrepayBean and pay, and setPrepayBean must come first because pay reads
 * the bean's fields.
 */
package app.util;

import com.dj.dianji.AppGl;
import com.dj.dianji.bean.PrepayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.common.util.ToastUtils;

//微信支付工具类
public class WxPayHelper {

    public PrepayBean prepayBean;

    public static WxPayHelper instance;

    /**
     * Creates a fresh helper on every call and stores it in instance, so earlier instances are not
     * reused.
     */
    public static WxPayHelper getInstance() {
        return instance = new WxPayHelper();
    }

    public WxPayHelper setPrepayBean(PrepayBean prepayBean) {
        this.prepayBean = prepayBean;
        return this;
    }

    //微信支付
    public void pay(){
        //微信支付
        IWXAPI msgApi = WXAPIFactory.createWXAPI(AppGl.getAppContext(), null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        // When WeChat is not installed, the user gets a toast and no request is sent.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.show(AppGl.getAppContext(), "未安装微信，请先安装微信！");
            return;
        }

        PayReq request = new PayReq();
        request.appId = prepayBean.getAppid();
        request.partnerId = prepayBean.getPartnerid();
        request.prepayId = prepayBean.getPrepayid();
        // packageValue is a fixed string; every other field comes from the prepay data.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = prepayBean.getNoncestr();
        request.timeStamp = prepayBean.getTimestamp();
        request.sign = prepayBean.getSign();
        msgApi.sendReq(request);
    }
}
