package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinItemBean
import com.dj.dianji.bean.SignInInfoBean
import h.a.a.b.g_2

interface SignInApi2 {
    fun requestSignInInfo(): g_2<BaseResponse<SignInInfoBean>>
    /**
     * The params map carries paging fields for the coin item list.
     */
    fun requestCoinItems(params: Map<String, String>): g_2<BaseResponse<BaseListBean<CoinItemBean>>>
}
