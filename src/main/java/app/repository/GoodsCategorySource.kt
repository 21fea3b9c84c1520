/*
 * Answers CategoryApi2 with SkuApi.getSkuCategory through a new Retrofit proxy, which is the same
 * request that GoodsCategoryLoader makes for CategoryListApi.
 */
package app.repository

import app.api.SkuApi
import app.contract.CategoryApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import io.reactivex.rxjava3.core.Observable

class GoodsCategorySource : CategoryApi2 {
    override fun fetchCategory(): Observable<BaseResponse<CategoryBean>> {
        return HttpClientProvider.getRetrofit().create(SkuApi::class.java).getSkuCategory()
    }
}
