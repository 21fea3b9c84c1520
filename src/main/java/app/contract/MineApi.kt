package app.contract

import com.dj.dianji.bean.AdvertiserStateBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.MineInfoBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.bean.UniversalBottomSelectBean
import h.a.a.b.g_2

/**
 * Profile page requests; balances are returned as strings.
 */
interface MineApi {
    fun fetchMineInfo(params: Map<String, String>): g_2<BaseResponse<MineInfoBean>>

    fun fetchSignInInfo(): g_2<BaseResponse<SignInInfoBean>>

    fun fetchCoinCash(): g_2<BaseResponse<CoinCashBean>>

    fun fetchSupermarketBalance(): g_2<BaseResponse<ResultBean<String>>>

    /**
     * The auspicious balance needs an id, unlike the supermarket balance.
     */
    fun fetchAuspiciousBalance(id: String): g_2<BaseResponse<ResultBean<String>>>

    fun fetchBottomSelectItems(): g_2<BaseResponse<ResultBean<ArrayList<UniversalBottomSelectBean>>>>

    fun fetchAdvertiserState(): g_2<BaseResponse<AdvertiserStateBean>>
}
