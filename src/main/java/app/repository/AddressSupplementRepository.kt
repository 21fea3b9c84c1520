/*
 * Implements SimpleRequestApi by forwarding the params map to
 * InvitationApi.replenishInvitationCode through HttpClientProvider's Retrofit, returning the
 * untyped response Observable as is.
 */
package app.repository

import app.api.InvitationApi
import app.contract.SimpleRequestApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

class AddressSupplementRepository : SimpleRequestApi {
    override fun postSimpleRequest(params: Map<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider.getRetrofit().create(InvitationApi::class.java)
            .replenishInvitationCode(params)
    }
}
