/*
 * Declares requests for VIP info, invitation info, and a paged invitation list filtered by a
 * parameter map.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvitaBean
import com.dj.dianji.bean.InvitaTionListBean
import com.dj.dianji.bean.VipBean
import io.reactivex.rxjava3.core.Observable

interface VipInvitaApi {
    fun getVipInfo(): Observable<BaseResponse<VipBean>>

    fun getInvitaInfo(): Observable<BaseResponse<InvitaBean>>

    fun getInvitaList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<InvitaTionListBean>>>
}
