/*
 * Fetches invitation QR-code data by forwarding InvitationQrApi's single method to the Retrofit
 * InvitationApi service.
 */
package app.repository

import app.api.InvitationApi
import app.contract.InvitationQrApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvitaBean
import io.reactivex.rxjava3.core.Observable

class InviteApiImpl : InvitationQrApi {

    /**
     * Takes no input; the caller subscribes to start the request and picks its threads.
     */
    override fun getInviteQrcode(): Observable<BaseResponse<InvitaBean>> {
        return HttpClientProvider.getRetrofit().create(InvitationApi::class.java)
            .getInvitationCode()
    }


}
