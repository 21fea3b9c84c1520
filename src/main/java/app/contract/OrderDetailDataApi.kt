package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.OrderDetailBean
import h.a.a.b.g_2

/**
 * Fetches one order by id.
 */
interface OrderDetailDataApi {
    fun fetchOrderDetail(id: String): g_2<BaseResponse<OrderDetailBean>>
}
