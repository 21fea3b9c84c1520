/*
 * Two calls driven by string parameter maps: one returns follow data for a video author, the other
 * a paged BaseListBean of attention entries.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MyAttentionBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import io.reactivex.rxjava3.core.Observable

interface AttentionApi {
    fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>>

    fun fetchMyAttention(params: Map<String, String>): Observable<BaseResponse<BaseListBean<MyAttentionBean>>>
}
