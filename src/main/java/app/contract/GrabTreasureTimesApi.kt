package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimesBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.HashMap

interface GrabTreasureTimesApi {
    fun requestGrabTreasureTimes(): g_2<BaseResponse<GrabTreasureTimesBean>>
    /**
     * Returns a string-to-string map in a ResultBean. The keys are defined by the server response.
     */
    fun requestGrabTimesMap(params: Map<String, String>): g_2<BaseResponse<ResultBean<HashMap<String, String>>>>
}
