/*
 * Declares three order calls: a paged list chosen by string parameters, a cancel by id and
 * delivery info by id.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.OrderBean
import io.reactivex.rxjava3.core.Observable

/**
 * Cancelling returns an untyped body; only success matters.
 */
interface OrderApi {
    fun fetchOrderList(
            params: Map<String, String>
    ): Observable<BaseResponse<BaseListBean<OrderBean>>>

    fun cancelOrder(id: String): Observable<BaseResponse<Any?>>

    /**
     * Takes the order id directly rather than a parameter map.
     */
    fun fetchDeliveryInfo(id: String): Observable<BaseResponse<DeliveryInfoBean>>
}
