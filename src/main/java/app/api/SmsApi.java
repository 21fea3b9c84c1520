/*
 * Declares one Retrofit call that asks the auth service to send a validation SMS code to a mobile
 * number, sent as form data.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 功能：获取短信验证码接口 SmsApi.java
 *
 */
public interface SmsApi {

    @FormUrlEncoded
    @POST("dianji-auth/sms/send-validate")
    Observable<BaseResponse<Object>> sendSmsCode(@Field("mobile") String mobile);
}
