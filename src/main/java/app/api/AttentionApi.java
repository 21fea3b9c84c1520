package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.MyAttentionBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * description：我的关注API
 */



public interface AttentionApi {

    /**
     * 关注的列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/ad/followings")
    Observable<BaseResponse<BaseListBean<MyAttentionBean>>> getFollowings(@QueryMap Map<String, String> maps);
    
}
