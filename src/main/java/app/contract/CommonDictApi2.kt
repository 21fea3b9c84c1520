package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

/**
 * Shared dictionary lookup plus a generic action post with an untyped reply.
 */
interface CommonDictApi2 {
    fun fetchCommonDicts(): g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>

    fun postCommonAction(params: Map<String, String>): g_2<BaseResponse<Any>>
}
