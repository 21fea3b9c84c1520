package app.repository

import app.api.AddressApi
import app.contract.ShippingAddressApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ShippingAddressBean
import h.a.a.b.g_2

/**
 * The result is a single ShippingAddressBean built from the list endpoint.
 */
class AddressListRemoteSource : ShippingAddressApi2 {
    override fun getShippingAddress(): g_2<BaseResponse<ShippingAddressBean>> {
        return HttpClientProvider.getRetrofit().create(AddressApi::class.java).getAddressList()
    }
}
