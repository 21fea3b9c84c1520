/*
 * Implements the attention contract with a follow call on VideoAdApi2 and a followings list on
 * AttentionApi. The contract is aliased as AttentionContract because app.api.AttentionApi shares
 * its name.
 */
package app.repository

import app.api.AttentionApi
import app.api.VideoAdApi2
import app.contract.AttentionApi as AttentionContract
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MyAttentionBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import io.reactivex.rxjava3.core.Observable

class VideoAuthorRemoteSource : AttentionContract {
    override fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>> {
        // params is passed unchanged to followAuthor, and the reply is a VideoAuthorFollowBean.
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java).followAuthor(params)
    }

    override fun fetchMyAttention(params: Map<String, String>): Observable<BaseResponse<BaseListBean<MyAttentionBean>>> {
        return HttpClientProvider.getRetrofit().create(AttentionApi::class.java).getFollowings(params)
    }
}
