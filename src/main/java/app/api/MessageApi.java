package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.MessageBean;
import com.dj.dianji.bean.MessageDetailBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * description：消息相关接口
 */
public interface MessageApi {

    // 查询最新消息列表
    @GET("dianji-message/mobile/message/queryList")
    Observable<BaseResponse<ResultBean<ArrayList<MessageBean>>>> queryMessageList();

    // 查询消息列表
    @GET("dianji-message/mobile/message/queryPage")
    Observable<BaseResponse<BaseListBean<MessageDetailBean>>> queryMessagePage(@QueryMap Map<String, String> maps);

}
