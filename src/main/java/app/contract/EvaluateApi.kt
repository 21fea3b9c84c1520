package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.EvaluateBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

/**
 * Submission returns an untyped body, so callers can only check success, not read data.
 */
interface EvaluateApi {
    fun submitEvaluate(params: Map<String, String>): g_2<BaseResponse<Any>>

    fun fetchEvaluateList(): g_2<BaseResponse<ResultBean<ArrayList<EvaluateBean>>>>
}
