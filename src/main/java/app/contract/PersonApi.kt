/*
 * Single call returning a page of PersonBean for string map request fields.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import io.reactivex.rxjava3.core.Observable

interface PersonApi {
    fun requestPersons(params: Map<String, String>): Observable<BaseResponse<BaseListBean<PersonBean>>>
}
