package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ShippingAddressBean
import h.a.a.b.g_2

/**
 * Request contract for loading shipping addresses; the call is returned, not started.
 */
interface ShippingAddressApi2 {
    fun getShippingAddress(): g_2<BaseResponse<ShippingAddressBean>>
}
