package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

interface GrabTreasureApi2 {
    /**
     * The boolean result reports the grab check outcome. Fetch the goods separately with request
     * parameters.
     */
    fun checkGrabTreasure(): g_2<BaseResponse<ResultBean<Boolean>>>
    fun requestGrabTreasureGoods(params: Map<String, String>): g_2<BaseResponse<GrabTreasureGoodsBean>>
}
