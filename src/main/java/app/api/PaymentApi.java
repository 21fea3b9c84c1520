package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.PrepayBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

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
