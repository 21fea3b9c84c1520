/*
 * Stops a video's publishing and fetches its detail, each by id, plus supermarket and auspicious
 * balances returned as strings.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface PublishVideoApi {
    /**
     * The stop result arrives as a Boolean inside ResultBean.
     */
    fun stopVideoPublish2(id: String): Observable<BaseResponse<ResultBean<Boolean>>>

    fun fetchVideoDetail(id: String): Observable<BaseResponse<PublishVideoDetailBean>>

    fun fetchSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>>

    fun fetchAuspiciousBalance(id: String): Observable<BaseResponse<ResultBean<String>>>
}
