package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvitaBean
import h.a.a.b.g_2

/**
 * Request contract for the invite QR code; returns the call for the caller to subscribe.
 */
interface InvitationQrApi {
    fun getInviteQrcode(): g_2<BaseResponse<InvitaBean>>
}
