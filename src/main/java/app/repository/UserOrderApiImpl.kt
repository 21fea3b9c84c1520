/*
 * Buyer-side order operations for the OrderEvaluateApi contract: delivery info, cancelling,
 * listing, confirming receipt and reading evaluations. No state is kept and nothing subscribes
 * here, so callers chain and schedule the returned Observables themselves.
 */
package app.repository

import app.api.OrderApi
import app.contract.OrderEvaluateApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.EvaluateInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

/**
 * This is the buyer-side order repository. Each method maps one-to-one onto an OrderApi call named
 * in its body.
 */
class UserOrderApiImpl : OrderEvaluateApi {

    /**
     * Same getDeliveryInfo request as in MerchantOrderApiImpl.
     */
    override fun fetchDeliveryInfo(orderId: String): Observable<BaseResponse<DeliveryInfoBean>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getDeliveryInfo(orderId)
    }

    override fun cancelOrder(orderId: String): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .cancelOrder(orderId)
    }

    /**
     * Order lists are the one point where this class differs from the merchant repository, since
     * it reads getBuyerOrders with the caller's params unchanged.
     */
    override fun fetchOrderList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<OrderBean>>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getBuyerOrders(params)
    }

    /**
     * Confirms receipt of the given order. As with cancelOrder, the reply body is untyped, so
     * success has to be read from the BaseResponse wrapper.
     */
    override fun receiveOrder(orderId: String): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .receiveOrder(orderId)
    }

    /**
     * Evaluations come wrapped twice: an ArrayList inside a ResultBean inside the BaseResponse, so
     * callers unwrap both layers.
     */
    override fun fetchEvaluateInfoList(orderId: String): Observable<BaseResponse<ResultBean<ArrayList<EvaluateInfoBean>>>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getEvaluationsByOrderId(orderId)
    }

}
