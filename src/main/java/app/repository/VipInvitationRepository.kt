/*
 * Implements VipInvitaApi on HttpClientProvider's Retrofit, splitting its calls across two
 * services. VIP expiry comes from CouponApi, while the invitation code and the list of invitees
 * come from InvitationApi. Only the invitee list takes params, which are forwarded unchanged. Each
 * method returns its Observable without scheduling, caching or error handling.
 */
package app.repository

import app.api.CouponApi
import app.api.InvitationApi
import app.contract.VipInvitaApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvitaBean
import com.dj.dianji.bean.InvitaTionListBean
import com.dj.dianji.bean.VipBean
import io.reactivex.rxjava3.core.Observable

class VipInvitationRepository : VipInvitaApi {
    override fun getVipInfo(): Observable<BaseResponse<VipBean>> {
        return HttpClientProvider.getRetrofit().create(CouponApi::class.java).vipExpiry
    }

    override fun getInvitaInfo(): Observable<BaseResponse<InvitaBean>> {
        return HttpClientProvider.getRetrofit().create(InvitationApi::class.java).invitationCode
    }

    override fun getInvitaList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<InvitaTionListBean>>> {
        return HttpClientProvider.getRetrofit().create(InvitationApi::class.java).getInvitees(
            params
        )
    }
}
