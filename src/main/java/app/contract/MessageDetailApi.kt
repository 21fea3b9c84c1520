package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageDetailBean
import h.a.a.b.g_2

/**
 * Paged message details; paging parameters are passed in params.
 */
interface MessageDetailApi {
    fun fetchMessageDetails(
            params: Map<String, String>
    ): g_2<BaseResponse<BaseListBean<MessageDetailBean>>>
}
