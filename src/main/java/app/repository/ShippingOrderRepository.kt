/*
 * Implements the contract ShippingAddressApi using two network services. Address calls go to
 * app.api.ShippingAddressApi, named in full because its simple name clashes with the contract, and
 * order calls go to OrderApi. Each method creates its service per call and passes the caller's map
 * through unchanged.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import app.api.OrderApi
import app.contract.ShippingAddressApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class ShippingOrderRepository : ShippingAddressApi {

    /**
     * Values in the map may be null, and the map is handed to getAddressDetail as is.
     */
    override fun saveAddress(params: HashMap<String, String?>): Observable<BaseResponse<ShippingAddressBean>> {
        val addressApi = RetrofitFactory.getRetrofit().create(app.api.ShippingAddressApi::class.java)

        return addressApi.getAddressDetail(params)
    }

    override fun requestAddress(): Observable<BaseResponse<ShippingAddressBean>> {
        val addressApi = RetrofitFactory.getRetrofit().create(app.api.ShippingAddressApi::class.java)

        return addressApi.addressList
    }

    override fun requestOrderInfo(params: HashMap<String, String?>): Observable<BaseResponse<GoodsOrderInfo>> {
        val orderApi = RetrofitFactory.getRetrofit().create(OrderApi::class.java)

        return orderApi.getSubmitOrderInfo(params)
    }

    /**
     * submitOrder2 sends its params to goodsStockCheck, while updateOrder below is the method that
     * calls submitOrder.
     */
    override fun submitOrder2(params: HashMap<String, String?>): Observable<BaseResponse<ResultBean<String>>> {
        val orderApi = RetrofitFactory.getRetrofit().create(OrderApi::class.java)

        return orderApi.goodsStockCheck(params)
    }

    /**
     * The map takes values of any type, unlike the String maps above, and the response body is
     * typed only as Any.
     */
    override fun updateOrder(params: HashMap<String, Any?>): Observable<BaseResponse<Any>> {
        val orderApi = RetrofitFactory.getRetrofit().create(OrderApi::class.java)

        return orderApi.submitOrder(params)
    }
}
