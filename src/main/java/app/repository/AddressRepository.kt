/*
 * Implements CommonApi by turning each call into a request on a service created from
 * HttpClientProvider's Retrofit, returning the Observable unchanged with no threading, caching or
 * error handling added here. The area lookup goes to AreaApi.getProvince. The three map-based
 * submissions go to ShippingAddressApi: submitBaseParams calls removeAddress, submitBaseUpdate
 * calls updateAddress and submitBaseRemove calls addAddress.
 */
package app.repository

import app.api.AreaApi
import app.api.ShippingAddressApi
import app.contract.CommonApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

class AddressRepository : CommonApi {
    override fun getAreaByProvince(provinceCode: String): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java).getProvince(provinceCode)
    }

    override fun submitBaseParams(params: Map<String, String>): Observable<BaseResponse<BaseBean>> {
        return HttpClientProvider.getRetrofit().create(ShippingAddressApi::class.java).removeAddress(
            params
        )
    }

    override fun submitBaseUpdate(params: Map<String, String>): Observable<BaseResponse<BaseBean>> {
        return HttpClientProvider.getRetrofit().create(ShippingAddressApi::class.java).updateAddress(
            params
        )
    }

    override fun submitBaseRemove(params: Map<String, String>): Observable<BaseResponse<BaseBean>> {
        return HttpClientProvider.getRetrofit().create(ShippingAddressApi::class.java).addAddress(
            params
        )
    }
}
