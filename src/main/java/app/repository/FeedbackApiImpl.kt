/*
 * Backs the second common dictionary contract with feedback endpoints, loading feedback types and
 * saving a feedback form through FeedbackApi.
 */
package app.repository

import app.api.FeedbackApi
import app.contract.CommonDictApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

class FeedbackApiImpl : CommonDictApi2 {
    override fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(FeedbackApi::class.java).getFeedbackTypes()
    }

    override fun postCommonAction(params: Map<String, String>): Observable<BaseResponse<Any>> {
        // The form map is passed to saveFeedback untouched, so it must already carry the keys that
        // endpoint expects.
        return HttpClientProvider.getRetrofit().create(FeedbackApi::class.java).saveFeedback(params)
    }
}
