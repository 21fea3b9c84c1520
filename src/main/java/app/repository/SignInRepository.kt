/*
 * Combines two services: sign-in status comes from SignInApi.signInInfo and the coin history comes
 * from WalletApi.getCoinLogs. The two calls share no state and return unsubscribed Observables.
 */
package app.repository

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinItemBean
import com.dj.dianji.bean.SignInInfoBean
import app.api.SignInApi
import app.api.WalletApi
import app.contract.SignInApi2
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class SignInRepository : SignInApi2 {

    override fun requestSignInInfo(): Observable<BaseResponse<SignInInfoBean>> {
        val signInApi = RetrofitFactory.getRetrofit().create(SignInApi::class.java)
        return signInApi.signInInfo
    }

    /**
     * Params pass unchanged to getCoinLogs, and the logs come back as a BaseListBean of
     * CoinItemBean.
     */
    override fun requestCoinItems(params: Map<String, String>): Observable<BaseResponse<BaseListBean<CoinItemBean>>> {
        val walletApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)
        return walletApi.getCoinLogs(params)
    }
}
