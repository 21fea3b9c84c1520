package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

/**
 * Balance calls return their amounts as strings, not numbers.
 */
interface PublishVideoApi {
    fun stopVideoPublish2(id: String): g_2<BaseResponse<ResultBean<Boolean>>>

    fun fetchVideoDetail(id: String): g_2<BaseResponse<PublishVideoDetailBean>>

    fun fetchSupermarketBalance(): g_2<BaseResponse<ResultBean<String>>>

    fun fetchAuspiciousBalance(id: String): g_2<BaseResponse<ResultBean<String>>>
}
