/*
 * Gathers the requests behind MineApi, routing each through one of four Retrofit services:
 * app.api.WalletApi, CoinApi, SignInApi and HomeConfigApi. Each call builds its proxy from
 * HttpClientProvider and returns the Observable as it is. The class holds no fields, so its
 * methods share no state and can be called in any order.
 */
package app.repository

import app.api.CoinApi
import app.api.HomeConfigApi
import app.api.SignInApi
import app.api.WalletApi
import app.contract.MineApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AdvertiserStateBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.MineInfoBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class MineRemoteSource : MineApi {
    override fun fetchCoinCash(): Observable<BaseResponse<CoinCashBean>> {
            return HttpClientProvider.getRetrofit().create(WalletApi::class.java).getCoinCash()
    }


    /**
     * These are the same two CoinApi calls as in AuspiciousRemoteSource: the no-argument balance
     * goes to getBalance, and the id variant below goes to getSupermarketBalance.
     */
    override fun fetchSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getBalance()
    }

    override fun fetchAuspiciousBalance(id:String): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(CoinApi::class.java).getSupermarketBalance(id)
    }

    override fun fetchSignInInfo(): Observable<BaseResponse<SignInInfoBean>> {
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).getSignInInfo()
    }

    override fun fetchMineInfo(params: Map<String,String>): Observable<BaseResponse<MineInfoBean>> {
        // fetchMineInfo sends params to HomeConfigApi.changeMenu and parses the reply as
        // MineInfoBean.
        return HttpClientProvider.getRetrofit().create(HomeConfigApi::class.java).changeMenu(params)
    }

    override fun fetchBottomSelectItems(): Observable<BaseResponse<ResultBean<ArrayList<UniversalBottomSelectBean>>>> {
        return HttpClientProvider.getRetrofit().create(HomeConfigApi::class.java).getSupermarketList()
    }

    override fun fetchAdvertiserState(): Observable<BaseResponse<AdvertiserStateBean>> {
        // Advertiser state comes from HomeConfigApi.getAuditState, which takes no parameters.
        return HttpClientProvider.getRetrofit().create(HomeConfigApi::class.java).getAuditState()
    }

}
