package app.repository

import app.api.SkuApi
import app.contract.CategoryListApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import h.a.a.b.g_2

/**
 * This mirrors GoodsCategorySource. Both call the same SkuApi category endpoint.
 */
class GoodsCategoryLoader : CategoryListApi{
    override fun fetchCategory(): g_2<BaseResponse<CategoryBean>> {
        return HttpClientProvider.getRetrofit().create(SkuApi::class.java).getSkuCategory()
    }
}
