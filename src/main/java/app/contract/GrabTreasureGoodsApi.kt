/*
 * Single call fetching a GrabTreasureGoodsBean for the given string map fields.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureGoodsBean
import io.reactivex.rxjava3.core.Observable

interface GrabTreasureGoodsApi {
    fun requestGrabTreasureGoodsList(params: Map<String, String>): Observable<BaseResponse<GrabTreasureGoodsBean>>
}
