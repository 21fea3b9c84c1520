package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.EvaluateInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

/**
 * Adds delete and evaluation lookup to the order operations.
 */
interface OrderEvaluateApi {
    fun fetchOrderList(
            params: Map<String, String>
    ): g_2<BaseResponse<BaseListBean<OrderBean>>>

    fun confirmReceipt(id: String): g_2<BaseResponse<Any>>

    fun fetchDeliveryInfo(id: String): g_2<BaseResponse<DeliveryInfoBean>>

    fun deleteOrder(id: String): g_2<BaseResponse<Any>>

    /**
     * Evaluation info is a list per order id.
     */
    fun fetchEvaluateInfoList(id: String): g_2<BaseResponse<ResultBean<ArrayList<EvaluateInfoBean>>>>
}
