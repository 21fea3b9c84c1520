/*
 * Returns a bare Retrofit Call of UserInfoBean, with no Observable or BaseResponse wrapper.
 */
package app.api;

import com.dj.dianji.bean.UserInfoBean;

import retrofit2.Call;
import retrofit2.http.POST;

// 发起refreshToken请求
public interface TokenRefreshApi {
    @POST("dianji-auth/app/login/refresh")
    Call<UserInfoBean> refreshToken();
}
