/*
 * Fetches category data with no parameters, wrapped in BaseResponse<CategoryBean>.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import io.reactivex.rxjava3.core.Observable

interface CategoryListApi {
    fun fetchCategory(): Observable<BaseResponse<CategoryBean>>
}
