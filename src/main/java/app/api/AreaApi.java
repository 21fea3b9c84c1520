package app.api;

import com.dj.dianji.bean.AreaBean;
import com.dj.dianji.bean.AreaLocationRecentBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ResultBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;
import k.b0.t;

import java.util.Map;

/**
 * The province lookups take either no argument or a single "code" value. changeArea takes a whole
 * map.
 */
public interface AreaApi {

    /**
     * 获取所有省份(新)
     */
    @f_2(value = "dianji-system/mobile/area/allProvince")
    g_2<BaseResponse<AreaBean>> getAllProvinces();

    //获取获取地址编码列表(新) 修改和发布时用
    @f_2("dianji-system/mobile/area/province")
    g_2<BaseResponse<AreaBean>> getProvince(@t("code") String code);

    //修改推广区域
    @o("dianji-ad/mobile/ad/changeArea")
    g_2<BaseResponse<AreaBean>> changeArea(@a Map<String, String> params);

    //获取当前区域列表
    @f_2("/dianji-ad/mobile/ad/currentArea")
    g_2<BaseResponse<AreaBean>> getCurrentArea();

    //获取最近区域列表
    @f_2("dianji-ad/mobile/ad/recentArea")
    g_2<BaseResponse<AreaLocationRecentBean>> getRecentArea();

    //是否可以修改推广区域
    @f_2("dianji-ad/mobile/ad/canChangeArea")
    g_2<BaseResponse<ResultBean<Boolean>>> canChangeArea();
}
