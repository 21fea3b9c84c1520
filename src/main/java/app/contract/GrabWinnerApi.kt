/*
 * Both calls take an id string. One returns an Int count result, the other a list of
 * GrabTreasureWinnerBean, each wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface GrabWinnerApi {

    fun requestGrabWinnerCount(id: String): Observable<BaseResponse<ResultBean<Int>>>

    fun requestGrabWinners(id: String): Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureWinnerBean>>>>
}
