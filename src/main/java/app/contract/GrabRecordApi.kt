/*
 * Two calls driven by string map request fields: one returns a String result, the other a page of
 * GrabRecordBean entries.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabRecordBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface GrabRecordApi {
    fun requestGrabResult(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>>
    fun requestGrabRecords(params: Map<String, String>): Observable<BaseResponse<BaseListBean<GrabRecordBean>>>
}
