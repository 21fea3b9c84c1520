package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.ArrayList

interface DictApi {
    /**
     * Returns the whole dictionary in one list.
     */
    fun requestDictList(): g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>
    fun submitDictForm(params: Map<String, String>): g_2<BaseResponse<Any>>
}
