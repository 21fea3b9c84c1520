/*
 * Serves the area contract by forwarding each method to one call on the Retrofit AreaApi service,
 * with no state between calls.
 */
package app.repository

import app.api.AreaApi
import app.contract.AreaApi as AreaChangeApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

/**
 * AreaChangeApi is the contract AreaApi under an import alias, which keeps it apart from the
 * Retrofit service of the same name.
 */
class AreaApiImpl : AreaChangeApi {
    override fun fetchArea(params: Map<String, String>): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java)
            .changeArea(params)
    }

    override fun fetchDefaultArea(): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java)
            .getCurrentArea()
    }
}
