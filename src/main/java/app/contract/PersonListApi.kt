package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import h.a.a.b.g_2
import java.util.HashMap

interface PersonListApi {
    /**
     * Takes a HashMap instead of Map, so callers must pass a mutable HashMap.
     */
    fun requestPersonList(params: HashMap<String, String>): g_2<BaseResponse<BaseListBean<PersonBean>>>
}
