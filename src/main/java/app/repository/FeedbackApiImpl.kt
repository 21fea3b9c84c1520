package app.repository

import app.api.FeedbackApi
import app.contract.CommonDictApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

import java.util.ArrayList

class FeedbackApiImpl : CommonDictApi2 {
    /**
     * Feedback types are served as common dictionary entries.
     */
    override fun fetchCommonDicts(): g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(FeedbackApi::class.java).getFeedbackTypes()
    }

    /**
     * Saves feedback with params forwarded unchanged.
     */
    override fun postCommonAction(params: Map<String, String>): g_2<BaseResponse<Any>> {
        return HttpClientProvider.getRetrofit().create(FeedbackApi::class.java).saveFeedback(params)
    }
}
