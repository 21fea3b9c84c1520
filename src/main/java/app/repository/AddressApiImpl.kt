/*
 * Adapts the UserProfileApi contract onto three Retrofit services. Area lookup goes to AreaApi,
 * the address list to ShippingAddressApi and the profile to UserInfoApi. No state is kept, and
 * nothing here subscribes, so the caller decides when and on which scheduler each request runs.
 */
package app.repository

import app.api.AreaApi
import app.api.ShippingAddressApi
import app.api.UserInfoApi
import app.contract.UserProfileApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.bean.UserInformationBean
import io.reactivex.rxjava3.core.Observable

class AddressApiImpl : UserProfileApi {

    /**
     * provinceCode is forwarded to getProvince unchecked, so an empty or unknown code reaches the
     * server as given.
     */
    override fun getArea(provinceCode: String): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java)
            .getProvince(provinceCode)
    }

    override fun getShippingAddress(): Observable<BaseResponse<ShippingAddressBean>> {
        return HttpClientProvider.getRetrofit().create(ShippingAddressApi::class.java).getAddressList()
    }

    override fun getUserInformation(): Observable<BaseResponse<UserInformationBean>> {
        return HttpClientProvider.getRetrofit().create(UserInfoApi::class.java).getUserInfo()
    }

}
