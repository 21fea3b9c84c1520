package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import com.dj.dianji.bean.VideoAwesomeBean
import com.dj.dianji.bean.VideoPlayBean
import h.a.a.b.g_2

/**
 * Same request set as the other video APIs; each call takes a string map except the dictionary
 * fetch.
 */
interface VideoFeedApi {
    fun fetchCommonDicts(): g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>

    fun fetchVideoPlayList(params: Map<String, String>): g_2<BaseResponse<BaseListBean<VideoPlayBean>>>

    fun postVideoAction(params: Map<String, String>): g_2<BaseResponse<Any>>

    fun fetchVideoAwesome(params: Map<String, String>): g_2<BaseResponse<VideoAwesomeBean>>

    /**
     * Count arrives as Int inside ResultBean.
     */
    fun fetchVideoCount(params: Map<String, String>): g_2<BaseResponse<ResultBean<Int>>>

    /**
     * Status is a Boolean flag inside ResultBean.
     */
    fun fetchVideoStatus(params: Map<String, String>): g_2<BaseResponse<ResultBean<Boolean>>>

    fun fetchVideoAuthorFollow(params: Map<String, String>): g_2<BaseResponse<VideoAuthorFollowBean>>
}
