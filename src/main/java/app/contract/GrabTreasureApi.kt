/*
 * Declares the requests used for a grab-treasure entry: the submission, the selectable times, an
 * area lookup by name, and two token requests for uploading and publishing video or images.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimeSelectBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import io.reactivex.rxjava3.core.Observable

interface GrabTreasureApi {
    fun submitGrabTreasure(params: Map<String, String>): Observable<BaseResponse<BaseBean>>

    /**
     * The times arrive as an ArrayList inside ResultBean.
     */
    fun getGrabTreasureTimes(params: Map<String, String>): Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureTimeSelectBean>>>>

    fun getArea(area: String): Observable<BaseResponse<AreaBean>>

    /**
     * This request and the publish-token request below return the same VideoImgUploadTokenBean
     * type and differ only in which call is made.
     */
    fun getVideoImgUploadToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>>

    fun getVideoImgPublishToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>>
}
