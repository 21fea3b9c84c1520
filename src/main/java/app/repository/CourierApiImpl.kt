/*
 * Backs the dictionary contract with express-delivery data. requestDictList loads the courier
 * dictionary, and submitDictForm posts a delivery through OrderApi.deliverOrder.
 */
package app.repository

import app.api.OrderApi
import app.contract.DictApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

class CourierApiImpl : DictApi {
    override fun requestDictList(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java).getExpressDict()
    }

    /**
     * The map is passed through untouched, so it must already carry the keys deliverOrder expects.
     */
    override fun submitDictForm(params: Map<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(OrderApi::class.java)
            .deliverOrder(params)
    }
}
