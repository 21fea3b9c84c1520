package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.FansBean
import h.a.a.b.g_2

interface FansApi {
    /**
     * Each call returns a g_2 wrapping one page of fans. The parameter map supplies the request
     * fields.
     */
    fun requestFans(params: Map<String, String>): g_2<BaseResponse<BaseListBean<FansBean>>>
}
