package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import h.a.a.b.g_2

interface PersonApi {
    /**
     * Map parameters carry the paging and filter fields.
     */
    fun requestPersons(params: Map<String, String>): g_2<BaseResponse<BaseListBean<PersonBean>>>
}
