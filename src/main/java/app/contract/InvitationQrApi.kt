/*
 * Contract returning invitation QR data wrapped in BaseResponse as an RxJava Observable.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvitaBean
import io.reactivex.rxjava3.core.Observable

interface InvitationQrApi {
    fun getInviteQrcode(): Observable<BaseResponse<InvitaBean>>
}
