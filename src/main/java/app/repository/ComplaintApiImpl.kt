/*
 * Backs the common dictionary contract with complaint endpoints. One call loads complaint
 * dictionary entries and the other posts a filled complaint form, both through OrderApi.
 */
package app.repository

import app.api.OrderApi
import app.contract.CommonDictApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

class ComplaintApiImpl : CommonDictApi {
    override fun requestCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java).getComplaintDict()
    }

    /**
     * Params reach submitComplaint unchanged, so the map must already hold the keys that endpoint
     * expects.
     */
    override fun submitCommonForm(params: Map<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(OrderApi::class.java)
            .submitComplaint(params)
    }
}
