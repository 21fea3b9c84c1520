package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.OrderBean
import h.a.a.b.g_2

/**
 * Receipt confirmation returns an untyped body; only success matters.
 */
interface OrderApi {
    fun fetchOrderList(
            params: Map<String, String>
    ): g_2<BaseResponse<BaseListBean<OrderBean>>>

    fun confirmReceipt(id: String): g_2<BaseResponse<Any>>

    /**
     * Delivery info is looked up per order id.
     */
    fun fetchDeliveryInfo(id: String): g_2<BaseResponse<DeliveryInfoBean>>
}
