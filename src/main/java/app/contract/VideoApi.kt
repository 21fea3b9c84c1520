package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean
import h.a.a.b.g_2

interface VideoApi {

    fun requestVideoList(params: Map<String, String>): g_2<BaseResponse<BaseListBean<VideoBean>>>

    /**
     * loveId selects whose follow state is returned as a boolean.
     */
    fun requestVideoFollowState(loveId: String): g_2<BaseResponse<ResultBean<Boolean>>>

}
