/*
 * Fetches a page of message details chosen by string parameters, returned in a BaseListBean
 * wrapper.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageDetailBean
import io.reactivex.rxjava3.core.Observable

interface MessageDetailApi {
    fun fetchMessageDetails(
            params: Map<String, String>
    ): Observable<BaseResponse<BaseListBean<MessageDetailBean>>>
}
