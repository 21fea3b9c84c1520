/*
 * Declares seven video calls: count, action post, status, awesome data, common dicts, a paged play
 * list and author follow data. Every call except fetchCommonDicts takes a string parameter map.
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

interface VideoDetailApi {
    fun fetchVideoCount(params: Map<String, String>): Observable<BaseResponse<ResultBean<Int>>>

    /**
     * Declares an Any? payload, so the posted action's body may be null.
     */
    fun postVideoAction(params: Map<String, String>): Observable<BaseResponse<Any?>>

    fun fetchVideoStatus(params: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>>

    fun fetchVideoAwesome(params: Map<String, String>): Observable<BaseResponse<VideoAwesomeBean>>

    fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>

    /**
     * Returns one BaseListBean page of VideoPlayBean entries for the given parameters.
     */
    fun fetchVideoPlayList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoPlayBean>>>

    fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>>
}
