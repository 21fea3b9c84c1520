package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import app.api.VideoAdApi
import app.contract.CategoryApi
import app.network.RetrofitFactory
import h.a.a.b.g_2

/**
 * Adapts the category contract to VideoAdApi; a new service proxy is built on every call.
 */
class VideoCategoryRepository : CategoryApi {

    override fun getCategoryList(): g_2<BaseResponse<CategoryBean>> {
        val videoApi = RetrofitFactory.getRetrofit().create(VideoAdApi::class.java)
        // Returns the unstarted call; nothing is sent until the caller subscribes.
        return videoApi.videoCategory
    }
}
