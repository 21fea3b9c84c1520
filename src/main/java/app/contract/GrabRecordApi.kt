package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabRecordBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

interface GrabRecordApi {
    /**
     * Returns a string result for one grab. GrabRecordView pairs it with a list position.
     */
    fun requestGrabResult(params: Map<String, String>): g_2<BaseResponse<ResultBean<String>>>
    fun requestGrabRecords(params: Map<String, String>): g_2<BaseResponse<BaseListBean<GrabRecordBean>>>
}
