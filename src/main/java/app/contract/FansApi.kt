package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.FansBean
import io.reactivex.rxjava3.core.Observable

interface FansApi {
    /**
     * Each call returns an Observable wrapping one page of fans. The parameter map supplies the request
     * fields.
     */
    fun requestFans(params: Map<String, String>): Observable<BaseResponse<BaseListBean<FansBean>>>
}
