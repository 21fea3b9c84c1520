/*
 * Declares one Retrofit GET that fetches the app version record as an AppUpdateBean wrapped in
 * BaseResponse.
 */
package app.api;

import com.dj.dianji.bean.AppUpdateBean;
import com.dj.dianji.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

/**
 * 功能：APP版本更新接口 AppUpdateApi.java
 *
 */
public interface AppUpdateApi {

    @GET("dianji-system/appVersion/queryVersionByType")
    Observable<BaseResponse<AppUpdateBean>> getAppVersion();
}
