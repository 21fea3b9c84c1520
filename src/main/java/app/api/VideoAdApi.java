package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CategoryBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.VideoPromoteMethodBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;

import java.util.ArrayList;
import java.util.Map;

/**
 * publishAd and getSpreadMethods wrap their payloads in ResultBean, while getVideoCategory does
 * not. Parse each accordingly.
 */
public interface VideoAdApi {

    /////////////新视频推广任务接口////////////////

    //获取视频推广方式
    @f_2("dianji-ad/mobile/ad/spread")
    g_2<BaseResponse<ResultBean<ArrayList<VideoPromoteMethodBean>>>> getSpreadMethods();

    //视频发布流程（正式）
    @o("dianji-ad/mobile/ad/publish")
    g_2<BaseResponse<ResultBean<Boolean>>> publishAd(@a Map<String, String> params);

    /**
     * Uses a different service prefix from the other calls. The params map is passed through
     * unchanged.
     */
    @o("dianji-sku/mobile/sku/addAdSku")
    g_2<BaseResponse<Object>> addAdSku(@a Map<String, String> params);


    /**
     * Returns CategoryBean directly, not as a list wrapped in ResultBean.
     */
    @f_2("dianji-system/dict-biz/videoCategory")
    g_2<BaseResponse<CategoryBean>> getVideoCategory();

    //获取时间选项集
    @f_2("dianji-ad/mobile/ad/timeoptions")
    g_2<BaseResponse<ResultBean<ArrayList<String>>>> getTimeOptions();
}
