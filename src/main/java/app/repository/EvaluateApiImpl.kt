/*
 * Implements the evaluation contract through OrderApi. One call posts a review form and the other
 * loads the evaluation dictionary as a ResultBean list.
 */
package app.repository

import app.api.OrderApi
import app.contract.EvaluateApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.EvaluateBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

class EvaluateApiImpl : EvaluateApi {
    override fun submitEvaluate(params: Map<String, String>): Observable<BaseResponse<Any>> {
        // Params reach submitEvaluation unchanged, so key names are the caller's responsibility.
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java).submitEvaluation(params)
    }

    override fun fetchEvaluateList(): Observable<BaseResponse<ResultBean<ArrayList<EvaluateBean>>>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java).getEvaluateDict()
    }
}
