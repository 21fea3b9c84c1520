package app.api;

import com.dj.dianji.bean.BaseResponse;

import h.a.a.b.g_2;
import k.b0.c_2;
import k.b0.e_2;
import k.b0.o;

/**
 * 功能：获取短信验证码接口 SmsApi.java
 *
 */
public interface SmsApi {

    /**
     * Sends the single "mobile" value. The number is not checked or reformatted here.
     */
    @e_2
    @o("dianji-auth/sms/send-validate")
    g_2<BaseResponse<Object>> sendSmsCode(@c_2("mobile") String mobile);
}
