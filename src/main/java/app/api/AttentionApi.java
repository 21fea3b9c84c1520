package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.MyAttentionBean;

import h.a.a.b.Observable;
import k.b0.GET;
import k.b0.QueryMap;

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
