package app.repository

import app.api.LifeSquareApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.LifeSquareBean
import h.a.a.b.g_2

/**
 * Implements no contract interface, so callers depend on this class directly.
 */
class LifeSquareApiImpl {
    /**
     * Params are forwarded unchanged to the supermarket query.
     */
    fun lifeSquareList(params: Map<String, String>): g_2<BaseResponse<BaseListBean<LifeSquareBean>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(LifeSquareApi::class.java)
            .querySupermarketByCode(params)
    }
}
