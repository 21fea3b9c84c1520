/*
 * A parameterless check returning a Boolean result, and a goods request driven by string map
 * fields. Both replies are wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface GrabTreasureApi2 {
    fun checkGrabTreasure(): Observable<BaseResponse<ResultBean<Boolean>>>
    fun requestGrabTreasureGoods(params: Map<String, String>): Observable<BaseResponse<GrabTreasureGoodsBean>>
}
