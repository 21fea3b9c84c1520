package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MyAttentionBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import h.a.a.b.g_2

/**
 * Follow state and a paged attention list.
 */
interface AttentionApi {
    fun fetchVideoAuthorFollow(params: Map<String, String>): g_2<BaseResponse<VideoAuthorFollowBean>>

    fun fetchMyAttention(params: Map<String, String>): g_2<BaseResponse<BaseListBean<MyAttentionBean>>>
}
