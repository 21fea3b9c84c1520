/*
 * Declares one request, with no parameters, that returns the category data as an Observable.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import io.reactivex.rxjava3.core.Observable

interface CategoryApi {
    fun getCategoryList(): Observable<BaseResponse<CategoryBean>>
}
