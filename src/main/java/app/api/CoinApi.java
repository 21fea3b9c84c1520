/*
 * Declares Retrofit reads of coin-related figures: the advertiser coin balance, a supermarket
 * voucher balance by id, recharge options, coin change logs and a coin total. The log and total
 * calls take a query map, so each map entry becomes one query parameter.
 */
package app.api;

import com.dj.dianji.bean.CoinItemBean;
import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.DouDangWeiBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface CoinApi {

    /**
     * 获取用户账户余额
     */
    @GET("dianji-advertiser/mobile/advertiserCoin/balance")
    Observable<BaseResponse<ResultBean<String>>> getBalance();

    /**
     * 超市兑换券余额
     */
    @GET("dianji-supermarket/mobile/supermarket/getBalance")
    Observable<BaseResponse<ResultBean<String>>> getSupermarketBalance(@Query("id") String id);

    /**
     * 获取充值选项
     */
    @GET("dianji-user/mobile/user/rechargeSelects")
    Observable<BaseResponse<ResultBean<List<DouDangWeiBean>>>> getRechargeOptions();

    /**
     * 获取吉币变动信息集合
     */
    @GET("dianji-advertiser/mobile/advertiserCoin/coinLogs")
    Observable<BaseResponse<BaseListBean<CoinItemBean>>> getCoinLogs(@QueryMap Map<String, String> params);

    /**
     * Takes the same kind of query map as getCoinLogs, but returns an Integer inside ResultBean,
     * whereas getBalance returns its amount as a String.
     */
    @GET("dianji-advertiser/mobile/advertiserCoin/coinTotal")
    Observable<BaseResponse<ResultBean<Integer>>> getCoinTotal(@QueryMap Map<String, String> params);
}
