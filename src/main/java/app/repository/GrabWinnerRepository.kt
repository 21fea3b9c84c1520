package app.repository

import app.api.PublishRecordApi
import app.contract.PersonListApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import h.a.a.b.g_2
import java.util.HashMap

class GrabWinnerRepository : PersonListApi {
    /**
     * List entries may be null; callers must handle null PersonBean items.
     */
    override fun requestPersonList(params: HashMap<String, String>): g_2<BaseResponse<BaseListBean<PersonBean?>>> {
        return HttpClientProvider.retrofit.create(PublishRecordApi::class.java).getWinnerList(params)
    }
}
