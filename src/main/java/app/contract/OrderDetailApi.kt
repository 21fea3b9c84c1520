package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.OrderDetailBean
import h.a.a.b.g_2

/**
 * Order detail is requested by a single id and comes back wrapped in BaseResponse.
 */
interface OrderDetailApi {
    fun fetchOrderDetail(id: String): g_2<BaseResponse<OrderDetailBean>>
}
