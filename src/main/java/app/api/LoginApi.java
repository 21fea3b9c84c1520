/*
 * Retrofit endpoints for checking a mobile number's state, registering, and logging in with an SMS
 * code. Unlike most endpoints here, register, SMS login and the user-details call return a
 * retrofit2 Response, which exposes the HTTP status and headers instead of the BaseResponse
 * envelope.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.LoginCheckBean;
import com.dj.dianji.bean.UserInfoBean;
import com.dj.dianji.bean.WechatBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface LoginApi {

    // 检查手机号状态
    @GET("dianji-auth/app/login/check/{mobile}")
    Observable<BaseResponse<LoginCheckBean>> checkMobile(@Path("mobile") String mobile);


    //    获取微信详情
    @GET
    Observable<Response<WechatBean>> getWechatInfo(@Url String url, @QueryMap Map<String, String> maps);

    //    注册
    @POST("dianji-auth/app/login/registration")
    Observable<Response<UserInfoBean>> register(@Body Map<String, String> maps);

    //    登录
    @POST("dianji-auth/app/login/sms")
    Observable<Response<UserInfoBean>> loginBySms(@Body Map<String, String> maps);


}
