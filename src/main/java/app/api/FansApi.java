package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.FansBean;

import h.a.a.b.Observable;
import k.b0.GET;
import k.b0.QueryMap;

import java.util.Map;

/**
 * description：我的粉丝API
 */

public interface FansApi {

    /**
     * 粉丝列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/ad/followers")
    Observable<BaseResponse<BaseListBean<FansBean>>> getFollowers(@QueryMap Map<String, String> maps);
}
