/*
 * Serves the address-list request for ShippingAddressApi2 through a Retrofit service proxy that is
 * created on each call.
 */
package app.repository

import app.api.ShippingAddressApi as AddressApi
import app.contract.ShippingAddressApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ShippingAddressBean
import io.reactivex.rxjava3.core.Observable

class AddressListRemoteSource : ShippingAddressApi2 {
    override fun getShippingAddress(): Observable<BaseResponse<ShippingAddressBean>> {
        // AddressApi is an import alias for app.api.ShippingAddressApi, the Retrofit interface,
        // not the contract that this class implements.
        return HttpClientProvider.getRetrofit().create(AddressApi::class.java).getAddressList()
    }
}
