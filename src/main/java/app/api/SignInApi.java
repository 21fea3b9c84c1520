/*
 * Retrofit endpoints for daily sign-in, each wrapped in the BaseResponse envelope.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.SignInInfoBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * description：签到相关
 */
public interface SignInApi {

    /**
     * Reads the current sign-in state without changing it.
     */
    @GET("dianji-user/mobile/user/signinInfo")
    Observable<BaseResponse<SignInInfoBean>> getSignInInfo();

    /**
     * Coin log entries arrive as plain strings, and the map entries become query parameters.
     */
    @GET("dianji-user/mobile/user/signinCoinLogs")
    Observable<BaseResponse<ResultBean<ArrayList<String>>>> getSignInCoinLogs(@QueryMap Map<String, String> maps);

    /**
     * Performs the sign-in as a POST with no body and returns the updated state.
     */
    @POST("dianji-user/mobile/user/signin")
    Observable<BaseResponse<SignInInfoBean>> signIn();

}
