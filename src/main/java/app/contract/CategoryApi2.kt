package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import h.a.a.b.g_2

/**
 * Category data is fetched with no parameters.
 */
interface CategoryApi2 {
    fun fetchCategory(): g_2<BaseResponse<CategoryBean>>
}
