package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import h.a.a.b.g_2

/**
 * Paged person list returned in BaseListBean.
 */
interface PersonListApi2 {
    fun fetchPersonList(params: Map<String, String>): g_2<BaseResponse<BaseListBean<PersonBean>>>
}
