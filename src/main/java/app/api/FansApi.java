package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.FansBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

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
    Observable<BaseResponse<BaseListBean<FansBean>>> getFansList(@QueryMap Map<String, String> maps);
}
