/*
 * Loads one page of message details by forwarding the caller's query map to
 * MessageApi.queryMessagePage. It returns the paged BaseListBean Observable as is.
 */
package app.repository

import app.api.MessageApi
import app.contract.MessageDetailApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageDetailBean
import io.reactivex.rxjava3.core.Observable

class MessageDetailApiImpl : MessageDetailApi {
    /**
     * Paging keys come only from params, and nothing is defaulted here.
     */
    override fun fetchMessageDetails(params: Map<String, String>): Observable<BaseResponse<BaseListBean<MessageDetailBean>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(MessageApi::class.java)
            .queryMessagePage(params)
    }
}
