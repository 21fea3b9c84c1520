/*
 * Fetches category data with no parameters, as an Observable of BaseResponse<CategoryBean>.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import io.reactivex.rxjava3.core.Observable

interface CategoryApi2 {
    fun fetchCategory(): Observable<BaseResponse<CategoryBean>>
}
