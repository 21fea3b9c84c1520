package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CommonDictBean;
import com.dj.dianji.bean.DeliveryInfoBean;
import com.dj.dianji.bean.EvaluateBean;
import com.dj.dianji.bean.EvaluateInfoBean;
import com.dj.dianji.bean.GoodsDetailBean;
import com.dj.dianji.bean.GoodsOrderInfo;
import com.dj.dianji.bean.OrderBean;
import com.dj.dianji.bean.OrderDetailBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * description：订单相关接口
 */
public interface OrderApi {

    // 获取订单评价相关字典数据
    @GET("dianji-sku/mobile/orderEvaluate/getEvaluateDict")
    Observable<BaseResponse<ResultBean<ArrayList<EvaluateBean>>>> getEvaluateDict();

    // 通过订单id获取订单评价
    @GET("dianji-sku/mobile/orderEvaluate/getByOrderId")
    Observable<BaseResponse<ResultBean<ArrayList<EvaluateInfoBean>>>> getEvaluationsByOrderId(
            @Query("orderId") String orderId);

    /**
     * 买家订单列表
     *
     * @param maps
     * @return
     */
    @GET("dianji-sku/mobile/order/buyerOrder")
    Observable<BaseResponse<BaseListBean<OrderBean>>> getBuyerOrders(@QueryMap Map<String, String> maps);

    /**
     * 卖家订单列表
     *
     * @param maps
     * @return
     */
    @GET("dianji-sku/mobile/order/sellerOrder")
    Observable<BaseResponse<BaseListBean<OrderBean>>> getSellerOrders(@QueryMap Map<String, String> maps);

    /**
     * 根据id获取订单详情
     *
     * @param orderId
     * @return
     */
    @GET("dianji-sku/mobile/order/detail")
    Observable<BaseResponse<OrderDetailBean>> getOrderDetail(@Query("id") String orderId);

    /**
     * 实物送订单取消
     *
     * @param orderId
     * @return
     */
    @GET("dianji-sku/mobile/order/cancelOrder")
    Observable<BaseResponse<Object>> cancelOrder(@Query("orderId") String orderId);

    /**
     * 确认收获
     *
     * @param orderId
     * @return
     */
    @GET("dianji-sku/mobile/order/orderReceive")
    Observable<BaseResponse<Object>> receiveOrder(@Query("orderId") String orderId);

    /**
     * 订单评价
     *
     * @param maps
     * @return
     */
    @POST("dianji-sku/mobile/orderEvaluate/orderEvaluate")
    Observable<BaseResponse<Object>> submitEvaluation(@Body Map<String, String> maps);

    /**
     * 发货
     *
     * @param maps
     * @return
     */
    @POST("dianji-sku/mobile/orderDelivery/delivery")
    Observable<BaseResponse<Object>> deliverOrder(@Body Map<String, String> maps);

    /**
     * 获取快递公司列表
     *
     * @return
     */
    @GET("dianji-sku/mobile/orderDelivery/getExpressDict")
    Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getExpressDict();

    /**
     * 获取订单快递信息
     *
     * @param orderId
     * @return
     */
    @GET("dianji-sku/mobile/orderDelivery/getDeliveryInfo")
    Observable<BaseResponse<DeliveryInfoBean>> getDeliveryInfo(@Query("orderId") String orderId);

    /**
     * 获取投诉类型列表
     *
     * @return
     */
    @GET("dianji-sku/mobile/orderComplaint/getComplaintDict")
    Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getComplaintDict();

    /**
     * 提交订单投诉
     *
     * @param maps
     * @return
     */
    @POST("dianji-sku/mobile/orderComplaint/complaint")
    Observable<BaseResponse<Object>> submitComplaint(@Body Map<String, String> maps);

    /**
     * 获取商品详情
     *
     * @param maps
     * @return
     */
    @GET("dianji-sku/mobile/sku/detail")
    Observable<BaseResponse<GoodsDetailBean>> getSkuDetail(@QueryMap Map<String, String> maps);


    /**
     * 订单创建
     * @param maps
     * @return
     */
    @POST("dianji-sku/mobile/order/createOrder")
    Observable<BaseResponse<Object>> submitOrder(@Body Map<String, Object> maps);



    /**
     * 库存拦截，检查库存是否充足
     *
     * @param maps
     * @return
     */
    @GET("dianji-sku/mobile/order/checkStock")
    Observable<BaseResponse<ResultBean<String>>> goodsStockCheck(@QueryMap Map<String, String> maps);

    /**
     * 确认订单信息
     *
     * @param maps
     * @return
     */
    @GET("dianji-sku/mobile/order/submitOrderInfo")
    Observable<BaseResponse<GoodsOrderInfo>> getSubmitOrderInfo(@QueryMap Map<String, String> maps);
}
