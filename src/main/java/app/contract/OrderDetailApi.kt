/*
 * Fetches one order's detail by its id as a BaseResponse<OrderDetailBean> stream.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.OrderDetailBean
import io.reactivex.rxjava3.core.Observable

interface OrderDetailApi {
    fun fetchOrderDetail(id: String): Observable<BaseResponse<OrderDetailBean>>
}
