package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CommonDictBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：意见反馈 FeedbackApi.java
 *
 */
public interface FeedbackApi {

    //获取意见反馈类型
    @GET("dianji-system/mobile/feedback/getFeedbackTypeDict")
    Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getFeedbackTypes();

    //保存反馈信息
    @POST("dianji-system/mobile/feedback/saveFeedback")
    Observable<BaseResponse<Object>> saveFeedback(@Body Map<String, String> params);

}
