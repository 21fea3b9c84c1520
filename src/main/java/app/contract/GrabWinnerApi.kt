package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.ArrayList

interface GrabWinnerApi {

    /**
     * Returns only the count. Fetch the winner list with requestGrabWinners for the same id.
     */
    fun requestGrabWinnerCount(id: String): g_2<BaseResponse<ResultBean<Int>>>

    fun requestGrabWinners(id: String): g_2<BaseResponse<ResultBean<ArrayList<GrabTreasureWinnerBean>>>>
}
