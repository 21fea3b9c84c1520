package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.UserInformationBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;
import k.b0.u;

import java.util.Map;

/**
 * Both info calls decode into UserInformationBean, so that bean must hold the fields of both
 * responses.
 */
public interface UserInfoApi {

    /**
     * 获取用户信息
     */
    @f_2(value = "dianji-user/mobile/user/userInfo")
    g_2<BaseResponse<UserInformationBean>> getUserInfo();

    /**
     * 获取企业信息
     */
    @f_2(value = "dianji-advertiser/mobile/advertiser/enterpriseInfo")
    g_2<BaseResponse<UserInformationBean>> getEnterpriseInfo(@u Map<String, String> params);

    /**
     * 更新企业头像
     */
    @o("dianji-advertiser/mobile/advertiser/updateEnterpriseAvatar")
    g_2<BaseResponse<Object>> updateEnterpriseAvatar(@a Map<String, String> params);
}
