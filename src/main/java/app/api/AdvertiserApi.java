package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CategoryBean;
import com.dj.dianji.bean.EnterpriseDetailBean;
import com.dj.dianji.bean.ResultBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：广告主管理 AdvertiserApi.java
 *
 */
public interface AdvertiserApi {
    /**
     * 创建广告主
     */
    @o("dianji-advertiser/mobile/advertiser/add")
    g_2<BaseResponse<Object>> addAdvertiser(@a Map<String, String> params);

    /**
     * 获取广告主信息
     */
    @f_2("dianji-advertiser/mobile/advertiser/detail")
    g_2<BaseResponse<EnterpriseDetailBean>> getAdvertiserDetail();

    /**
     * 获取广告主的类别
     */
    @f_2("dianji-advertiser/mobile/advertiser/category")
    g_2<BaseResponse<ResultBean<ArrayList<CategoryBean>>>> getAdvertiserCategories();

    /**
     * The whole params map is sent as is. The response is typed Object, so only the envelope is
     * usable.
     */
    @o("dianji-advertiser/mobile/advertiser/update")
    g_2<BaseResponse<Object>> updateAdvertiser(@a Map<String, String> params);
}
