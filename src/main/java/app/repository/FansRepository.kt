/*
 * Fetches a page of fans through the network-layer app.api.FansApi. That interface is named in
 * full because the contract interface implemented here is also called FansApi.
 */
package app.repository

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.FansBean
import app.contract.FansApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class FansRepository : FansApi {

    override fun requestFans(params: Map<String, String>): Observable<BaseResponse<BaseListBean<FansBean>>> {
        val fansApi = RetrofitFactory.getRetrofit().create(app.api.FansApi::class.java)

        return fansApi.getFansList(params)
    }
}
