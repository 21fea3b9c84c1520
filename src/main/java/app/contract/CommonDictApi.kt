package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.ArrayList

interface CommonDictApi {
    /**
     * Returns dictionary entries as one list without paging. Form submission is a separate call.
     */
    fun requestCommonDicts(): g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>
    fun submitCommonForm(params: Map<String, String>): g_2<BaseResponse<Any>>
}
