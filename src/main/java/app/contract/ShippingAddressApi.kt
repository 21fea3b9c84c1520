package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import h.a.a.b.g_2
import java.util.HashMap

interface ShippingAddressApi {
    fun saveAddress(params: HashMap<String, String>): g_2<BaseResponse<ShippingAddressBean>>
    fun requestAddress(): g_2<BaseResponse<ShippingAddressBean>>
    fun requestOrderInfo(params: HashMap<String, String>): g_2<BaseResponse<GoodsOrderInfo>>
    fun submitOrder2(params: HashMap<String, String>): g_2<BaseResponse<ResultBean<String>>>
    /**
     * This is the only call here whose map values are Any rather than String.
     */
    fun updateOrder(params: HashMap<String, Any>): g_2<BaseResponse<Any>>
}
