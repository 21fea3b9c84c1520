/*
 * Declares a grab detail submission that takes a parameter map and returns a String result, and a
 * fetch of published grab detail by id.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishGrabDetailBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface PublishGrabApi {
    fun submitGrabDetail(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>>

    fun getPublishGrabDetail(id: String): Observable<BaseResponse<PublishGrabDetailBean>>
}
