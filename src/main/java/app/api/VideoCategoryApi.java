package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.VideoCategoryBean;

import h.a.a.b.g_2;
import k.b0.f_2;
import k.b0.t;

import java.util.ArrayList;

/**
 * 功能：视频分类 VideoCategoryApi.java
 *
 */
public interface VideoCategoryApi {

    /**
     * The list comes wrapped in ResultBean.
     */
    @f_2("dianji-ad/mobile/ad/getVideoOneCategory")
    g_2<BaseResponse<ResultBean<ArrayList<VideoCategoryBean>>>> getOneVideoCategory();

    /**
     * Returns a single bean for "id", not a list.
     */
    @f_2("dianji-ad/mobile/ad/getVideoCategories")
    g_2<BaseResponse<VideoCategoryBean>> getVideoCategories(@t("id") String id);
}
