package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.HashMap

/**
 * Takes a HashMap rather than Map, so callers must pass that type.
 */
interface WalletApi {
    fun fetchWalletCount(params: HashMap<String, String>): g_2<BaseResponse<ResultBean<Int>>>

    fun fetchSupermarketBalance(): g_2<BaseResponse<ResultBean<String>>>

    fun fetchAuspiciousBalance(id: String): g_2<BaseResponse<ResultBean<String>>>
}
