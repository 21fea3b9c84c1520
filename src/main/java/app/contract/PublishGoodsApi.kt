/*
 * Declares a video-goods submission that takes a parameter map and returns a String result, and a
 * fetch of published goods detail by id.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishVideoGoodsBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface PublishGoodsApi {
    fun submitVideoGoods(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>>

    fun getPublishVideoGoodsDetail(id: String): Observable<BaseResponse<PublishVideoGoodsBean>>
}
