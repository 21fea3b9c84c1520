/*
 * Fetches the list of common dictionary entries wrapped in ResultBean, and posts an action built
 * from string parameters.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface CommonDictApi2 {
    fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>

    /**
     * The payload is typed Any, so it carries no specific shape.
     */
    fun postCommonAction(params: Map<String, String>): Observable<BaseResponse<Any>>
}
