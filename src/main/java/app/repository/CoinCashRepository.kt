/*
 * Implements CoinCashApi2 with two parameterless WalletApi reads on HttpClientProvider's Retrofit:
 * the coin cash data and a list of cash option strings, each returned as an unmodified Observable.
 */
package app.repository

import app.api.WalletApi
import app.contract.CoinCashApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class CoinCashRepository : CoinCashApi2 {
    override fun requestCoinCash(): Observable<BaseResponse<CoinCashBean>> {
        return HttpClientProvider.getRetrofit().create(WalletApi::class.java).coinCash
    }

    override fun requestCashOptions(): Observable<BaseResponse<ResultBean<ArrayList<String>>>> {
        return HttpClientProvider.getRetrofit().create(WalletApi::class.java).cashOptions
    }
}
