/*
 * Wraps the wallet endpoints behind CoinCashApi. Each call builds a WalletApi service and returns
 * its Observable without subscribing, so the caller picks when the request runs and on which
 * scheduler.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import app.api.WalletApi
import app.contract.CoinCashApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

/**
 * Both methods go through WalletApi; getCoinCashInfo reads the same coinCash endpoint as
 * CoinRepository and CoinWithdrawalRepository.
 */
class CoinCashRepository2 : CoinCashApi {

    override fun getCoinCashInfo(): Observable<BaseResponse<CoinCashBean>> {
        val wallteApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return wallteApi.coinCash
    }

    /**
     * The params map goes unchanged to getCashTotal; any keys it needs are for the caller to
     * supply.
     */
    override fun submitCoinCash(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>> {
        val wallteApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return wallteApi.getCashTotal(params)
    }
}
