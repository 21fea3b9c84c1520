package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import h.a.a.b.g_2

/**
 * Default area takes no input; fetchArea narrows by params.
 */
interface AreaApi {
    fun fetchDefaultArea(): g_2<BaseResponse<AreaBean>>

    fun fetchArea(params: Map<String, String>): g_2<BaseResponse<AreaBean>>
}
