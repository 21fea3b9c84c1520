/*
 * Backs the AuspiciousCoinApi contract with a coin-log list request, made through a CoinApi
 * Retrofit proxy that is created for each call.
 */
package app.repository

import app.api.CoinApi
import app.contract.AuspiciousCoinApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.CoinItemBean as AuspiciousCoinItemBean
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

class AuspiciousLogSource : AuspiciousCoinApi {
    override fun getAuspiciousCoinList(params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<AuspiciousCoinItemBean>>> {
        // The params map goes to getCoinLogs unchanged, and the items come back as CoinItemBean,
        // which is imported here under the alias AuspiciousCoinItemBean.
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getCoinLogs(params)
    }
}
