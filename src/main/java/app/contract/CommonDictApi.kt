/*
 * Fetches a list of CommonDictBean entries and submits a form given as a string map, whose reply
 * is an untyped Any inside BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface CommonDictApi {
    fun requestCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>
    fun submitCommonForm(params: Map<String, String>): Observable<BaseResponse<Any>>
}
