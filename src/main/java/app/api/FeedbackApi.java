package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CommonDictBean;
import com.dj.dianji.bean.ResultBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：意见反馈 FeedbackApi.java
 *
 */
public interface FeedbackApi {

    //获取意见反馈类型
    @f_2("dianji-system/mobile/feedback/getFeedbackTypeDict")
    g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getFeedbackTypes();

    //保存反馈信息
    @o("dianji-system/mobile/feedback/saveFeedback")
    g_2<BaseResponse<Object>> saveFeedback(@a Map<String, String> params);

}
