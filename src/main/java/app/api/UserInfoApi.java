/*
 * Declares Retrofit calls that read user information and enterprise information, both as
 * UserInformationBean, and update the enterprise avatar.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.UserInformationBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * getEnterpriseInfo sends its map as query parameters, while updateEnterpriseAvatar sends its map
 * as the request body.
 */
public interface UserInfoApi {

    /**
     * 获取用户信息
     */
    @GET(value = "dianji-user/mobile/user/userInfo")
    Observable<BaseResponse<UserInformationBean>> getUserInfo();

    /**
     * 获取企业信息
     */
    @GET(value = "dianji-advertiser/mobile/advertiser/enterpriseInfo")
    Observable<BaseResponse<UserInformationBean>> getEnterpriseInfo(@QueryMap Map<String, String> params);

    /**
     * 更新企业头像
     */
    @POST("dianji-advertiser/mobile/advertiser/updateEnterpriseAvatar")
    Observable<BaseResponse<Object>> updateEnterpriseAvatar(@Body Map<String, String> params);
}
