/*
 * Address and order calls: an address is saved or fetched, order info is requested, an order is
 * submitted, and an order is updated. Every request map allows null values.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

interface ShippingAddressApi {
    fun saveAddress(params: HashMap<String, String?>): Observable<BaseResponse<ShippingAddressBean>>
    fun requestAddress(): Observable<BaseResponse<ShippingAddressBean>>
    fun requestOrderInfo(params: HashMap<String, String?>): Observable<BaseResponse<GoodsOrderInfo>>
    fun submitOrder2(params: HashMap<String, String?>): Observable<BaseResponse<ResultBean<String>>>
    /**
     * Only updateOrder accepts values of any type, and its reply is untyped.
     */
    fun updateOrder(params: HashMap<String, Any?>): Observable<BaseResponse<Any>>
}
