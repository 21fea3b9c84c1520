/*
 * Declares seven video calls, each an Observable of BaseResponse: count, status, awesome data,
 * common dicts, a paged play list, an action post and author follow data. All but fetchCommonDicts
 * take a string parameter map.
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

interface VideoApi2 {
    /**
     * Count comes as Int and status as Boolean, each inside ResultBean.
     */
    fun fetchVideoCount(params: Map<String, String>): Observable<BaseResponse<ResultBean<Int>>>

    fun fetchVideoStatus(params: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>>

    fun fetchVideoAwesome(params: Map<String, String>): Observable<BaseResponse<VideoAwesomeBean>>

    fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>

    fun fetchVideoPlayList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoPlayBean>>>

    /**
     * Payload typed non-null Any, unlike the Any? used by the other video interfaces.
     */
    fun postVideoAction(params: Map<String, String>): Observable<BaseResponse<Any>>

    fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>>
}
