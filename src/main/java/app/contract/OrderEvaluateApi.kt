/*
 * Declares five order calls: a paged list from string parameters, and cancel, delivery info,
 * receive and evaluation-info calls that each take a single id.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.EvaluateInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface OrderEvaluateApi {
    fun fetchOrderList(
            params: Map<String, String>
    ): Observable<BaseResponse<BaseListBean<OrderBean>>>

    /**
     * Cancel and receive declare Any? payloads, so their data carries no typed content and may be
     * null.
     */
    fun cancelOrder(id: String): Observable<BaseResponse<Any?>>

    fun fetchDeliveryInfo(id: String): Observable<BaseResponse<DeliveryInfoBean>>

    fun receiveOrder(id: String): Observable<BaseResponse<Any?>>

    fun fetchEvaluateInfoList(id: String): Observable<BaseResponse<ResultBean<ArrayList<EvaluateInfoBean>>>>
}
