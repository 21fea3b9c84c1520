package app.repository

import app.contract.MessageApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

import java.util.ArrayList

class MessageListApiImpl : MessageApi {
    override fun fetchMessages(): g_2<BaseResponse<ResultBean<ArrayList<MessageBean>>>> {
        // Fully qualified name avoids clashing with the contract interface
        // app.contract.MessageApi.
        return HttpClientProvider
            .getRetrofit()
            .create(app.api.MessageApi::class.java)
            .queryMessageList()
    }
}
