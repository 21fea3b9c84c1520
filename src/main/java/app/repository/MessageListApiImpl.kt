/*
 * Fetches the message list, with no parameters, through the Retrofit MessageApi.
 */
package app.repository

import app.contract.MessageApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

class MessageListApiImpl : MessageApi {
    override fun fetchMessages(): Observable<BaseResponse<ResultBean<ArrayList<MessageBean>>>> {
        // The service is fully qualified because the imported MessageApi name refers to the
        // contract implemented here.
        return HttpClientProvider
            .getRetrofit()
            .create(app.api.MessageApi::class.java)
            .queryMessageList()
    }
}
