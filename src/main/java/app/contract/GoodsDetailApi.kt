/*
 * Fetches goods detail for the given string parameters as a BaseResponse<GoodsDetailBean> stream.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsDetailBean
import io.reactivex.rxjava3.core.Observable

interface GoodsDetailApi {
    fun fetchGoodsDetail(params: Map<String, String>): Observable<BaseResponse<GoodsDetailBean>>
}
