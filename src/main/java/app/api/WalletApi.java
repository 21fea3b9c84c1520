/*
 * Declares Retrofit calls for the user's wallet: coin and cash totals, coin and cash logs returned
 * as BaseListBean, withdrawal option lists, a cash consumption reminder from the sku service, and
 * the cash-out request. Filter maps on the GET calls go into the query string; cashOut is the only
 * call that posts its map as the body. Both totals arrive as Strings inside ResultBean.
 */
package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CashConsumeInfoBean;
import com.dj.dianji.bean.CashItemBean;
import com.dj.dianji.bean.CoinCashBean;
import com.dj.dianji.bean.CoinItemBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.AuspiciousRechargeBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：我的钱包 WalletApi.java
 *
 */
public interface WalletApi {

    /**
     * Takes no parameters and returns a CoinCashBean, the same type that cashOut returns after a
     * withdrawal request.
     */
    @GET("dianji-user/mobile/user/coinCash")
    Observable<BaseResponse<CoinCashBean>> getCoinCash();

    //吉币明细接口
    @GET("dianji-user/mobile/user/coinLogs")
    Observable<BaseResponse<BaseListBean<CoinItemBean>>> getCoinLogs(@QueryMap Map<String, String> params);

    //吉币提现选项集
    @GET("dianji-user/mobile/user/coinSelects")
    Observable<BaseResponse<ResultBean<ArrayList<AuspiciousRechargeBean>>>> getCoinToCashList();

    //现金消耗提醒详情
    @GET("dianji-sku/mobile/order/queryTotalUserBalanceOffset")
    Observable<BaseResponse<CashConsumeInfoBean>> getCashConsumeInfo();

    //现金总额
    @GET("dianji-user/mobile/user/cashTotal")
    Observable<BaseResponse<ResultBean<String>>> getCashTotal(@QueryMap Map<String, String> params);

    //现金明细(分页)
    @GET("dianji-user/mobile/user/cashLogs")
    Observable<BaseResponse<BaseListBean<CashItemBean>>> getCashLogs(@QueryMap Map<String, String> params);

    //现金提余额现选项集
    @GET("dianji-user/mobile/user/cashSelects")
    Observable<BaseResponse<ResultBean<ArrayList<String>>>> getCashOptions();

    //吉币总额
    @GET("dianji-user/mobile/user/coinTotal")
    Observable<BaseResponse<ResultBean<String>>> getCoinTotal(@QueryMap Map<String, String> params);

    //提现申请
    @POST("dianji-user/mobile/user/cashOut")
    Observable<BaseResponse<CoinCashBean>> cashOut(@Body Map<String, String> params);

}
