/*
 * RxJava contract for enterprise data. Categories and area lookups support a form that is created
 * or updated through string map submissions, and the stored detail can be read back.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.EnterpriseDetailBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface EnterpriseApi {

    fun requestCategories(): Observable<BaseResponse<ResultBean<ArrayList<CategoryBean>>>>
    fun submitEnterprise(params: Map<String, String>): Observable<BaseResponse<Any>>
    /**
     * Looks up one area by its code string and returns a single AreaBean, not a list.
     */
    fun requestAreaByCode(code: String): Observable<BaseResponse<AreaBean>>

    fun requestEnterpriseDetail(): Observable<BaseResponse<EnterpriseDetailBean>>
    fun updateEnterprise(params: Map<String, String>): Observable<BaseResponse<Any>>
    /**
     * Sends one field as a plain string instead of a map of request fields.
     */
    fun submitEnterpriseField(field: String): Observable<BaseResponse<Any>>
}
