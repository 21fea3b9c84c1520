/*
 * Fetches all messages in one call, with no parameters, as a ResultBean list.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface MessageApi {
    fun fetchMessages(): Observable<BaseResponse<ResultBean<ArrayList<MessageBean>>>>
}
