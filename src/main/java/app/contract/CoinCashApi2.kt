package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.ArrayList

interface CoinCashApi2 {
    fun requestCoinCash(): g_2<BaseResponse<CoinCashBean>>
    /**
     * Returns the selectable cash amounts as strings, kept separate from the balance request.
     */
    fun requestCashOptions(): g_2<BaseResponse<ResultBean<ArrayList<String>>>>
}
