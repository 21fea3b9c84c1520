package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.WithdrawalItemBean
import h.a.a.b.g_2
import java.util.ArrayList

interface WithdrawalApi {
    fun requestWithdrawCoin(): g_2<BaseResponse<CoinCashBean>>
    fun requestWithdrawalItems(): g_2<BaseResponse<ResultBean<ArrayList<WithdrawalItemBean>>>>
    /**
     * The submit call returns an updated CoinCashBean, so the balance can be refreshed from the
     * response.
     */
    fun submitWithdrawal(params: Map<String, String>): g_2<BaseResponse<CoinCashBean>>
}
