package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import app.api.WalletApi
import app.contract.CoinBalanceApi
import app.network.RetrofitFactory
import h.a.a.b.g_2

/**
 * Balance reads coinAndCash, the endpoint also used for cash and withdrawal screens.
 */
class CoinRepository : CoinBalanceApi {

    override fun requestCoinBalance(): g_2<BaseResponse<CoinCashBean>> {
        val coinApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return coinApi.coinAndCash
    }

    /**
     * Coin operations map to getCoinTotal with caller params and yield a String result.
     */
    override fun requestCoinOperation(params: Map<String, String>): g_2<BaseResponse<ResultBean<String>>> {
        val wallteApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return wallteApi.getCoinTotal(params)
    }
}
