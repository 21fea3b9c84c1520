/*
 * Implements AreaLocationApi with AreaApi calls built from HttpClientProvider's Retrofit, each
 * returning the request Observable untransformed. One method looks up an area by code, one sends a
 * params map to changeArea, one reads recent areas, and one asks whether the area can be changed,
 * answered as a Boolean result.
 */
package app.repository

import app.api.AreaApi
import app.contract.AreaLocationApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AreaLocationRecentBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

class AreaRepository : AreaLocationApi {
    /**
     * The provinceCode argument goes to getProvince, the same endpoint
     * AddressRepository.getAreaByProvince uses.
     */
    override fun getAreaByName(provinceCode: String): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java).getProvince(provinceCode)
    }

    override fun getAreaByParams(params: Map<String, String>): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java).changeArea(
            params
        )
    }

    override fun getAreaLocationRecent(): Observable<BaseResponse<AreaLocationRecentBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java).recentArea
    }

    override fun getAreaCheckResult(): Observable<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java).canChangeArea()
    }
}
