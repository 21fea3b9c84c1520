/*
 * Declares Retrofit endpoints for home-screen configuration: changing the bottom menu type through
 * query parameters, reading the advertiser audit state, and listing supermarkets. Each method
 * returns an RxJava Observable of the shared BaseResponse envelope, so nothing is sent until a
 * caller subscribes, and the payload is read from that envelope.
 */
package app.api;

import com.dj.dianji.bean.AdvertiserStateBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.MineInfoBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.UniversalBottomSelectBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

public interface HomeConfigApi {
    // 修改首页底部菜单类型
    @GET("dianji-system/mobile/menu/change")
    Observable<BaseResponse<MineInfoBean>> changeMenu(@QueryMap Map<String, String> maps);

    /**
     * 广告主审核信息
     *
     * @return
     */
    @GET("dianji-advertiser/mobile/advertiser/auditState")
    Observable<BaseResponse<AdvertiserStateBean>> getAuditState();

    /**
     * 超市列表
     */
    @GET("dianji-supermarket/mobile/supermarket/list")
    Observable<BaseResponse<ResultBean<ArrayList<UniversalBottomSelectBean>>>> getSupermarketList();
}
