/*
 * Declares shipping-address and grab-treasure requests. It reads the default address; submits,
 * saves or updates an address from a HashMap; checks grab status; and fetches a grab's detail,
 * count or winners by id.
 */
package app.contract

import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import io.reactivex.rxjava3.core.Observable

interface ShippingAndGrabApi {
    fun getDefaultShippingAddress(): Observable<BaseResponse<ShippingAddressBean>>

    /**
     * The three address writes return different payloads: submit returns Any, save returns a
     * ShippingAddressBean, and update returns a BaseBean.
     */
    fun submitShippingAddress(params: java.util.HashMap<String, String>): Observable<BaseResponse<Any>>

    fun checkGrabStatus(): Observable<BaseResponse<ResultBean<Boolean>>>

    fun getGrabTreasureDetail(id: String): Observable<BaseResponse<GrabTreasureTimeInstantBean>>

    fun saveShippingAddress(params: java.util.HashMap<String, String>): Observable<BaseResponse<ShippingAddressBean>>

    fun getGrabCount(id: String): Observable<BaseResponse<ResultBean<Int>>>

    /**
     * The winner entries here are non-null, while GrabTreasureWinnersView declares them nullable.
     */
    fun getGrabTreasureWinners(id: String): Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureWinnerBean>>>>

    fun updateShippingAddress(params: java.util.HashMap<String, String>): Observable<BaseResponse<BaseBean>>
}
