/*
 * Fetches SKU categories for CategoryListApi by delegating to SkuApi.getSkuCategory, which is the
 * same request that GoodsCategorySource issues for CategoryApi2.
 */
package app.repository

import app.api.SkuApi
import app.contract.CategoryListApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import io.reactivex.rxjava3.core.Observable

class GoodsCategoryLoader : CategoryListApi{
    override fun fetchCategory(): Observable<BaseResponse<CategoryBean>> {
        return HttpClientProvider.getRetrofit().create(SkuApi::class.java).getSkuCategory()
    }
}
