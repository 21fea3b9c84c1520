/*
 * Implements PersonListApi by passing the HashMap of params to PublishRecordApi.getWinnerList on
 * HttpClientProvider's Retrofit and returning the resulting list Observable unchanged.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.PersonListApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

class GrabWinnerRepository : PersonListApi {
    override fun requestPersonList(params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<PersonBean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).getWinnerList(params)
    }
}
