package app.api;

import com.dj.dianji.bean.AppUpdateBean;
import com.dj.dianji.bean.BaseResponse;

import h.a.a.b.g_2;
import k.b0.f_2;

/**
 * 功能：APP版本更新接口 AppUpdateApi.java
 *
 */
public interface AppUpdateApi {

    /**
     * Takes no arguments, so any type selector must come from shared request setup.
     */
    @f_2("dianji-system/appVersion/queryVersionByType")
    g_2<BaseResponse<AppUpdateBean>> getAppVersion();
}
