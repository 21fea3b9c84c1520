/*
 * Implements PrepayApi on HttpClientProvider's Retrofit: payment order creation goes to
 * PaymentApi, while balance, exchange and recharge option requests go to CoinApi. Every method
 * returns the Observable as built, leaving scheduling and error handling to the caller.
 */
package app.repository

import app.api.CoinApi
import app.api.PaymentApi
import app.contract.PrepayApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DouDangWeiBean
import com.dj.dianji.bean.PrepayBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

class BalanceRepository : PrepayApi {
    override fun submitPrepay(parames: Map<String, String>): Observable<BaseResponse<PrepayBean>> {
        return HttpClientProvider.getRetrofit().create(PaymentApi::class.java).createPaymentOrder(parames)
    }

    override fun getSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).balance
    }

    /**
     * The id is passed to CoinApi.getSupermarketBalance, which answers with a string result.
     */
    override fun submitSupermarketExchange(id: String): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getSupermarketBalance(id)
    }

    override fun getDouDangWeiList(): Observable<BaseResponse<ResultBean<List<DouDangWeiBean>>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).rechargeOptions
    }
}
