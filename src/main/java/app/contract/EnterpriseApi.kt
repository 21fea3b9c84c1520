package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.EnterpriseDetailBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.ArrayList

interface EnterpriseApi {

    fun requestCategories(): g_2<BaseResponse<ResultBean<ArrayList<CategoryBean>>>>
    fun submitEnterprise(params: Map<String, String>): g_2<BaseResponse<Any>>
    /**
     * Fetches area children for a region code. EnterpriseEditView receives them with the
     * requesting picker.
     */
    fun requestAreaByCode(code: String): g_2<BaseResponse<AreaBean>>

    fun requestEnterpriseDetail(): g_2<BaseResponse<EnterpriseDetailBean>>
    fun updateEnterprise(params: Map<String, String>): g_2<BaseResponse<Any>>
    /**
     * Submits a single field value as a string rather than a parameter map.
     */
    fun submitEnterpriseField(field: String): g_2<BaseResponse<Any>>
}
