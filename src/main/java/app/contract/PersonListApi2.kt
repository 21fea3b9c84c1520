/*
 * Fetches a page of person entries, chosen by string parameters, in a BaseListBean.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import io.reactivex.rxjava3.core.Observable

interface PersonListApi2 {
    fun fetchPersonList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<PersonBean>>>
}
