/*
 * Has the same shape as CommonDictApi: a dictionary list request plus a string map form submission
 * answered by an untyped BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface DictApi {
    fun requestDictList(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>
    fun submitDictForm(params: Map<String, String>): Observable<BaseResponse<Any>>
}
