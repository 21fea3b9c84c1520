package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

/**
 * Messages are fetched without parameters as one wrapped list.
 */
interface MessageApi {
    fun fetchMessages(): g_2<BaseResponse<ResultBean<ArrayList<MessageBean>>>>
}
