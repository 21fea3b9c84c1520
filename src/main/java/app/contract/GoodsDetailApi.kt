package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsDetailBean
import h.a.a.b.g_2

/**
 * Goods detail is selected by params.
 */
interface GoodsDetailApi {
    fun fetchGoodsDetail(params: Map<String, String>): g_2<BaseResponse<GoodsDetailBean>>
}
