package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

interface CoinBalanceApi {
    fun requestCoinBalance(): g_2<BaseResponse<CoinCashBean>>
    /**
     * The map carries the operation request fields. The result is a string payload.
     */
    fun requestCoinOperation(params: Map<String, String>): g_2<BaseResponse<ResultBean<String>>>
}
