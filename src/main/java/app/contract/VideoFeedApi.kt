/*
 * Declares seven video calls: common dicts, a paged play list, an action post, awesome data,
 * count, status and author follow data, each returning an Observable of BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import com.dj.dianji.bean.VideoAwesomeBean
import com.dj.dianji.bean.VideoPlayBean
import io.reactivex.rxjava3.core.Observable

interface VideoFeedApi {
    /**
     * Takes no parameters, unlike every other call in this interface.
     */
    fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>

    fun fetchVideoPlayList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoPlayBean>>>

    /**
     * The action's payload is Any?, so only the response wrapper has a fixed shape.
     */
    fun postVideoAction(params: Map<String, String>): Observable<BaseResponse<Any?>>

    fun fetchVideoAwesome(params: Map<String, String>): Observable<BaseResponse<VideoAwesomeBean>>

    fun fetchVideoCount(params: Map<String, String>): Observable<BaseResponse<ResultBean<Int>>>

    fun fetchVideoStatus(params: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>>

    fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>>
}
