/*
 * RxJava contract for video data, with each reply wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean
import io.reactivex.rxjava3.core.Observable

interface VideoApi {

    /**
     * Returns a page of VideoBean for the given string map request fields.
     */
    fun requestVideoList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoBean>>>

    /**
     * Looks up follow state by a loveId string and returns a Boolean result.
     */
    fun requestVideoFollowState(loveId: String): Observable<BaseResponse<ResultBean<Boolean>>>

}
