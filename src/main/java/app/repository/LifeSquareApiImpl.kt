/*
 * Lists life-square entries by forwarding query params to querySupermarketByCode and returning a
 * paged BaseListBean. Unlike its neighbours, it implements no contract interface.
 */
package app.repository

import app.api.LifeSquareApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.LifeSquareBean
import io.reactivex.rxjava3.core.Observable

class LifeSquareApiImpl {
    fun lifeSquareList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<LifeSquareBean>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(LifeSquareApi::class.java)
            .querySupermarketByCode(params)
    }
}
