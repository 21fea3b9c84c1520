/*
 * Gathers data for a published video from two services. PublishRecordApi stops a launch and loads
 * the record detail by id, while CoinApi returns balances wrapped in ResultBean<String>.
 */
package app.repository

import app.api.CoinApi
import app.api.PublishRecordApi
import app.contract.PublishVideoApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

class VideoDetailApiImpl : PublishVideoApi {
    /**
     * This is the same stopLaunching call that VideoRecordApiImpl.requestVideoFollowState makes,
     * so both act on the given id identically.
     */
    override fun stopVideoPublish2(id: String): Observable<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).stopLaunching(id)
    }

    /**
     * Takes no id, unlike fetchAuspiciousBalance, which passes its id to
     * CoinApi.getSupermarketBalance.
     */
    override fun fetchSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getBalance()
    }

    override fun fetchAuspiciousBalance(id: String): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CoinApi::class.java)
            .getSupermarketBalance(id)
    }

    override fun fetchVideoDetail(id: String): Observable<BaseResponse<PublishVideoDetailBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(PublishRecordApi::class.java)
            .getAdRecordDetail(id)
    }
}
