/*
 * Fetches order detail for a single id string, wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.OrderDetailBean
import io.reactivex.rxjava3.core.Observable

interface OrderDetailDataApi {
    fun fetchOrderDetail(id: String): Observable<BaseResponse<OrderDetailBean>>
}
