/*
 * Retrofit endpoints for invitations: fetching the user's own invitation code, paging through the
 * people they invited, and submitting an invitation code afterwards. The list call puts its map
 * entries into the URL as query parameters, while the late invitation code is posted as the
 * request body.
 */
package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.InvitaBean;
import com.dj.dianji.bean.InvitaTionListBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface InvitationApi {
    /**
     * 补填邀请码
     */
    @POST("dianji-user/mobile/user/replenishInvitationCode")
    Observable<BaseResponse<Object>> replenishInvitationCode(@Body Map<String, String> maps);

    // 我的邀请列表
    @GET("dianji-user/mobile/user/inviteesList")
    Observable<BaseResponse<BaseListBean<InvitaTionListBean>>> getInvitees(@QueryMap Map<String, String> maps);

    /**
     * 获取邀请码接口
     */
    @GET("dianji-user/mobile/user/invitationcode")
    Observable<BaseResponse<InvitaBean>> getInvitationCode();

}
