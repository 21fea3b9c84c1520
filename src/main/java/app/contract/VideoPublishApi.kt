package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.bean.VideoPromoteMethodBean
import h.a.a.b.g_2
import java.util.ArrayList

interface VideoPublishApi {
    /**
     * The map is named invitationCode, but it is passed as the whole request parameters for the
     * check.
     */
    fun requestVideoCheck(invitationCode: Map<String, String>): g_2<BaseResponse<ResultBean<Boolean>>>
    fun submitVideo(videoPublishParams: Map<String, String>): g_2<BaseResponse<Any>>
    fun requestVideoSign(id: String): g_2<BaseResponse<ResultBean<String>>>
    fun requestUploadConfig(): g_2<BaseResponse<ResultBean<String>>>

    /**
     * The video and image upload tokens come from separate calls that share one bean type. Keep
     * them distinct.
     */
    fun requestUploadToken(params: Map<String, String>): g_2<BaseResponse<VideoImgUploadTokenBean>>
    fun requestImgUploadToken(params: Map<String, String>): g_2<BaseResponse<VideoImgUploadTokenBean>>

    /**
     * The id selects the parent area whose children are returned.
     */
    fun requestArea(id: String): g_2<BaseResponse<AreaBean>>

    fun requestVideoTimeOptions(): g_2<BaseResponse<ResultBean<ArrayList<String>>>>
    fun requestPromoteMethods(): g_2<BaseResponse<ResultBean<ArrayList<VideoPromoteMethodBean>>>>

}
