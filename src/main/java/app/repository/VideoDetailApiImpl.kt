package app.repository

import app.api.CoinApi
import app.api.PublishRecordApi
import app.contract.PublishVideoApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

class VideoDetailApiImpl : PublishVideoApi {
    /**
     * Same stopLaunching endpoint as VideoRecordApiImpl.requestVideoFollowState.
     */
    override fun stopVideoPublish2(id: String): g_2<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).stopLaunching(id)
    }

    /**
     * Uses getBalance with no id, while fetchAuspiciousBalance below calls getSupermarketBalance
     * with an id.
     */
    override fun fetchSupermarketBalance(): g_2<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getBalance()
    }

    /**
     * Name and endpoint differ; this returns the supermarket balance for id.
     */
    override fun fetchAuspiciousBalance(id: String): g_2<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CoinApi::class.java)
            .getSupermarketBalance(id)
    }

    /**
     * Detail for one ad record id.
     */
    override fun fetchVideoDetail(id: String): g_2<BaseResponse<PublishVideoDetailBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(PublishRecordApi::class.java)
            .getAdRecordDetail(id)
    }
}
