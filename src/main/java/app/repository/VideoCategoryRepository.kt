/*
 * Fetches video categories from VideoAdApi.videoCategory, creating the service on each call and
 * returning its Observable for the caller to subscribe to.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import app.api.VideoAdApi
import app.contract.CategoryApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class VideoCategoryRepository : CategoryApi {

    override fun getCategoryList(): Observable<BaseResponse<CategoryBean>> {
        val videoApi = RetrofitFactory.getRetrofit().create(VideoAdApi::class.java)
        return videoApi.videoCategory
    }
}
