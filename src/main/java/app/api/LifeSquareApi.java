package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.LifeSquareBean;
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.Map;

/**
 * description：生活广场
 */
public interface LifeSquareApi {

    /**
     * 根据编码查询超市
     *
     * @return
     */
    @POST("dianji-supermarket/supermarket/querySupermarketByCode")
    Observable<BaseResponse<BaseListBean<LifeSquareBean>>> querySupermarketByCode(@Body Map<String, String> maps);

    /**
     * 查询最新上架
     *
     * @return
     */
    @POST("dianji-promotion/promotion/queryNewSku")
    Observable<BaseResponse<BaseListBean<LifeSquareNewAndSpecialBean>>> queryNewSkus(@Body Map<String, String> maps);

    /**
     * 查询特价
     *
     * @return
     */
    @POST("dianji-promotion/promotion/queryLowPriceSku")
    Observable<BaseResponse<BaseListBean<LifeSquareNewAndSpecialBean>>> queryLowPriceSkus(@Body Map<String, String> maps);

}
