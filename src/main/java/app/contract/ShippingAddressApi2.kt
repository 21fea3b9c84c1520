/*
 * Contract fetching shipping address data, with no parameters, as an RxJava Observable of
 * BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ShippingAddressBean
import io.reactivex.rxjava3.core.Observable

interface ShippingAddressApi2 {
    fun getShippingAddress(): Observable<BaseResponse<ShippingAddressBean>>
}
