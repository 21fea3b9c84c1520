package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import h.a.a.b.g_2

/**
 * Category fetch with no parameters.
 */
interface CategoryListApi {
    fun fetchCategory(): g_2<BaseResponse<CategoryBean>>
}
