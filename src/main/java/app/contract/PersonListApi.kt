/*
 * Like PersonApi, but the request fields must be a HashMap rather than any Map. The reply is a
 * PersonBean page.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

interface PersonListApi {
    fun requestPersonList(params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<PersonBean>>>
}
