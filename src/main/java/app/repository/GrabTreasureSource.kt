/*
 * Implements ShippingAndGrabApi with two Retrofit services: the address service, imported as
 * AddressApi, for address lookups, and app.api.GrabTreasureApi for winners, counts, detail, status
 * and promotion calls. Every method creates its proxy from HttpClientProvider on the call and
 * hands back that request's Observable without mapping, so the body alone decides which endpoint a
 * contract method reaches.
 */
package app.repository

import app.api.ShippingAddressApi as AddressApi
import app.api.GrabTreasureApi
import app.contract.ShippingAndGrabApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList
import java.util.HashMap

class GrabTreasureSource : ShippingAndGrabApi {
    /**
     * saveShippingAddress sends params to getAddressDetail, and its result type is the same
     * ShippingAddressBean that the list call below returns.
     */
    override fun saveShippingAddress(params: HashMap<String, String>): Observable<BaseResponse<ShippingAddressBean>> {
        return HttpClientProvider.getRetrofit().create(AddressApi::class.java).getAddressDetail(params)
    }

    override fun getDefaultShippingAddress(): Observable<BaseResponse<ShippingAddressBean>> {
        // This is the same getAddressList request that AddressListRemoteSource makes, wrapped in
        // the same response type.
        return HttpClientProvider.getRetrofit().create(AddressApi::class.java).getAddressList()
    }

    override fun getGrabTreasureWinners(promotionId: String): Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureWinnerBean>>>> {
        return HttpClientProvider.getRetrofit().create(GrabTreasureApi::class.java).getWinners(promotionId)
    }

    override fun submitShippingAddress(params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        // submitShippingAddress sends params through setPromotionSetting and yields a BaseResponse
        // whose body is typed only as Any.
        return HttpClientProvider.getRetrofit().create(GrabTreasureApi::class.java).setPromotionSetting(params)
    }

    override fun checkGrabStatus(): Observable<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(GrabTreasureApi::class.java).confirmLottery()
    }

    override fun getGrabCount(promotionId: String): Observable<BaseResponse<ResultBean<Int>>> {
        return HttpClientProvider.getRetrofit().create(GrabTreasureApi::class.java).getCount(promotionId)
    }

    override fun getGrabTreasureDetail(id: String): Observable<BaseResponse<GrabTreasureTimeInstantBean>> {
        return HttpClientProvider.getRetrofit().create(GrabTreasureApi::class.java).getTimeInstant(id)
    }

    override fun updateShippingAddress(params: HashMap<String, String>): Observable<BaseResponse<BaseBean>> {
        // updateShippingAddress forwards params to joinPromotion and returns a BaseBean response.
        return HttpClientProvider.getRetrofit().create(GrabTreasureApi::class.java).joinPromotion(params)
    }
}
