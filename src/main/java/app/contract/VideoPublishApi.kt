/*
 * Calls used while publishing a video: a check, the submission, a signature, upload configuration,
 * upload tokens, area lookup and option lists. CommonDictBean is imported under the alias
 * VideoPromoteMethodBean, so promote methods are plain dictionary entries.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.bean.CommonDictBean as VideoPromoteMethodBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface VideoPublishApi {
    /**
     * The invitationCode parameter is a whole string map of request fields, not a single code.
     */
    fun requestVideoCheck(invitationCode: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>>
    fun submitVideo(videoPublishParams: Map<String, String>): Observable<BaseResponse<Any>>
    fun requestVideoSign(id: String): Observable<BaseResponse<ResultBean<String>>>
    fun requestUploadConfig(): Observable<BaseResponse<ResultBean<String>>>

    /**
     * The video and image token requests share the same map input and the same
     * VideoImgUploadTokenBean reply type.
     */
    fun requestUploadToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>>
    fun requestImgUploadToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>>

    fun requestArea(id: String): Observable<BaseResponse<AreaBean>>

    /**
     * Both option requests are parameterless: time options come back as strings, promote methods
     * as dictionary entries.
     */
    fun requestVideoTimeOptions(): Observable<BaseResponse<ResultBean<ArrayList<String>>>>
    fun requestPromoteMethods(): Observable<BaseResponse<ResultBean<ArrayList<VideoPromoteMethodBean>>>>

}
