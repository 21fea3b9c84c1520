/*
 * Submits an evaluation from string parameters with an untyped payload, and fetches the evaluation
 * list wrapped in ResultBean.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.EvaluateBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface EvaluateApi {
    fun submitEvaluate(params: Map<String, String>): Observable<BaseResponse<Any>>

    fun fetchEvaluateList(): Observable<BaseResponse<ResultBean<ArrayList<EvaluateBean>>>>
}
