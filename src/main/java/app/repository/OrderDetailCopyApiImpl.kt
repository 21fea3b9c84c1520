/*
 * Serves the OrderDetailDataApi contract with the same getOrderDetail request that
 * OrderDetailApiImpl makes.
 */
package app.repository

import app.api.OrderApi
import app.contract.OrderDetailDataApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.OrderDetailBean
import io.reactivex.rxjava3.core.Observable

class OrderDetailCopyApiImpl : OrderDetailDataApi {

    /**
     * The id is forwarded unchanged, and an empty id is not rejected here, so the server's reply
     * decides the outcome.
     */
    override fun fetchOrderDetail(id: String): Observable<BaseResponse<OrderDetailBean>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getOrderDetail(id)
    }

}
