/*
 * Declares requests for the user's information, the shipping address and an area looked up by
 * name. Each returns an Observable of BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.bean.UserInformationBean
import io.reactivex.rxjava3.core.Observable

interface UserProfileApi {
    fun getUserInformation(): Observable<BaseResponse<UserInformationBean>>

    fun getShippingAddress(): Observable<BaseResponse<ShippingAddressBean>>

    fun getArea(area: String): Observable<BaseResponse<AreaBean>>
}
