/*
 * Implements WalletApi's three balance queries. Each one creates a CoinApi proxy from
 * HttpClientProvider and returns that call's Observable without transforming it.
 */
package app.repository

import app.api.CoinApi
import app.contract.WalletApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

class AuspiciousRemoteSource : WalletApi {
    override fun fetchWalletCount(params: HashMap<String, String>): Observable<BaseResponse<ResultBean<Int>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getCoinTotal(params)
    }

    override fun fetchSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getBalance()
    }

    /**
     * This method passes id to CoinApi.getSupermarketBalance, whereas fetchSupermarketBalance
     * above takes no argument and calls getBalance.
     */
    override fun fetchAuspiciousBalance(id:String): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getSupermarketBalance(id)
    }
}
