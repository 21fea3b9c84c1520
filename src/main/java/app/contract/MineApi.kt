/*
 * Declares seven calls: profile info, sign-in info, coin cash, two balances, bottom-select items
 * and advertiser state. Only fetchMineInfo takes a parameter map, fetchAuspiciousBalance takes a
 * single id and the rest take nothing.
 */
package app.contract

import com.dj.dianji.bean.AdvertiserStateBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.MineInfoBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import io.reactivex.rxjava3.core.Observable

interface MineApi {
    fun fetchMineInfo(params: Map<String, String>): Observable<BaseResponse<MineInfoBean>>

    fun fetchSignInInfo(): Observable<BaseResponse<SignInInfoBean>>

    fun fetchCoinCash(): Observable<BaseResponse<CoinCashBean>>

    /**
     * Both balance calls return the amount as a String inside ResultBean.
     */
    fun fetchSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>>

    fun fetchAuspiciousBalance(id: String): Observable<BaseResponse<ResultBean<String>>>

    fun fetchBottomSelectItems(): Observable<BaseResponse<ResultBean<ArrayList<UniversalBottomSelectBean>>>>

    fun fetchAdvertiserState(): Observable<BaseResponse<AdvertiserStateBean>>
}
