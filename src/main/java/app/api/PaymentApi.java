package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.PrepayBean;

import h.a.a.b.Observable;
import k.b0.Body;
import k.b0.POST;

import java.util.Map;

/**
 * description：payment
 */
public interface PaymentApi {
    /**
     * 创建支付订单
     *
     * @return
     */
    @POST("dianji-ad/wxPay/createPaymentOrder")
    Observable<BaseResponse<PrepayBean>> createPaymentOrder(
            @Body Map<String, String> maps);
}
