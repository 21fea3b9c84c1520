/*
 * Loads one order's detail by id through the Retrofit OrderApi service.
 */
package app.repository

import app.api.OrderApi
import app.contract.OrderDetailApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.OrderDetailBean
import io.reactivex.rxjava3.core.Observable

class OrderDetailApiImpl : OrderDetailApi {

    /**
     * OrderDetailCopyApiImpl makes the same request, and only the contract differs, so weigh any
     * change here against that class.
     */
    override fun fetchOrderDetail(id: String): Observable<BaseResponse<OrderDetailBean>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java)
            .getOrderDetail(id)
    }

}
