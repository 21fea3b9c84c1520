/*
 * Serves CoinBalanceApi from WalletApi: the balance comes from coinCash and operations post to
 * getCoinTotal. Each method creates its own service instance and hands back an unsubscribed
 * Observable.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import app.api.WalletApi
import app.contract.CoinBalanceApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

/**
 * Balance reads coinCash, the endpoint also used for cash and withdrawal screens.
 */
class CoinRepository : CoinBalanceApi {

    override fun requestCoinBalance(): Observable<BaseResponse<CoinCashBean>> {
        val coinApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return coinApi.coinCash
    }

    /**
     * Params pass straight to getCoinTotal, and the response carries a String result rather than a
     * CoinCashBean.
     */
    override fun requestCoinOperation(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>> {
        val wallteApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return wallteApi.getCoinTotal(params)
    }
}
