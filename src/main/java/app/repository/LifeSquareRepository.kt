/*
 * Fetches two product lists through LifeSquareApi on HttpClientProvider's Retrofit: new products
 * via queryNewSkus and low-price products via queryLowPriceSkus. Unlike the other repositories
 * here it implements no contract interface, so callers use the class directly.
 */
package app.repository

import app.api.LifeSquareApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean
import io.reactivex.rxjava3.core.Observable

class LifeSquareRepository {
    fun getNewProductList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<LifeSquareNewAndSpecialBean>>> {
        return HttpClientProvider.getRetrofit().create(LifeSquareApi::class.java).queryNewSkus(params)
    }

    fun getSpecialProductList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<LifeSquareNewAndSpecialBean>>> {
        return HttpClientProvider.getRetrofit().create(LifeSquareApi::class.java).queryLowPriceSkus(params)
    }
}
