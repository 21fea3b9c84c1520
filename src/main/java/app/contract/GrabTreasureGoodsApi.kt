package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureGoodsBean
import h.a.a.b.g_2

interface GrabTreasureGoodsApi {
    /**
     * The params map selects which goods are returned.
     */
    fun requestGrabTreasureGoodsList(params: Map<String, String>): g_2<BaseResponse<GrabTreasureGoodsBean>>
}
