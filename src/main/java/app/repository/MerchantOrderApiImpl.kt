/*
 * Merchant-side order access: each method of the aliased contract forwards to one call on the
 * Retrofit OrderApi service. Delivery info and cancelling use the same requests as the buyer-side
 * repository, but order lists come from getSellerOrders.
 */
package app.repository

import app.api.OrderApi
import app.contract.OrderApi as MerchantOrderApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.OrderBean
import io.reactivex.rxjava3.core.Observable

/**
 * MerchantOrderApi is app.contract.OrderApi under an alias, needed because the Retrofit OrderApi
 * is imported beside it.
 */
class MerchantOrderApiImpl : MerchantOrderApi {

    override fun fetchDeliveryInfo(orderId: String): Observable<BaseResponse<DeliveryInfoBean>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getDeliveryInfo(orderId)
    }

    override fun cancelOrder(orderId: String): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .cancelOrder(orderId)
    }

    /**
     * Whatever keys params holds are passed unchanged to getSellerOrders; an empty map is sent as
     * is.
     */
    override fun fetchOrderList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<OrderBean>>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getSellerOrders(params)
    }

}
