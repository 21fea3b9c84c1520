package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CashConsumeInfoBean;
import com.dj.dianji.bean.CashItemBean;
import com.dj.dianji.bean.CoinCashBean;
import com.dj.dianji.bean.CoinItemBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.WithdrawalItemBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;
import k.b0.u;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：我的钱包 WalletApi.java
 *
 */
public interface WalletApi {

    /**
     * cashOut also returns CoinCashBean, so the same bean describes both the balance view and the
     * withdrawal result.
     */
    @f_2("dianji-user/mobile/user/coinCash")
    g_2<BaseResponse<CoinCashBean>> getCoinCash();

    //吉币明细接口
    @f_2("dianji-user/mobile/user/coinLogs")
    g_2<BaseResponse<BaseListBean<CoinItemBean>>> getCoinLogs(@u Map<String, String> params);

    //吉币提现选项集
    @f_2("dianji-user/mobile/user/coinSelects")
    g_2<BaseResponse<ResultBean<ArrayList<WithdrawalItemBean>>>> getCoinOptions();

    //现金消耗提醒详情
    @f_2("dianji-sku/mobile/order/queryTotalUserBalanceOffset")
    g_2<BaseResponse<CashConsumeInfoBean>> getCashConsumeInfo();

    //现金总额
    @f_2("dianji-user/mobile/user/cashTotal")
    g_2<BaseResponse<ResultBean<String>>> getCashTotal(@u Map<String, String> params);

    //现金明细(分页)
    @f_2("dianji-user/mobile/user/cashLogs")
    g_2<BaseResponse<BaseListBean<CashItemBean>>> getCashLogs(@u Map<String, String> params);

    //现金提余额现选项集
    @f_2("dianji-user/mobile/user/cashSelects")
    g_2<BaseResponse<ResultBean<ArrayList<String>>>> getCashOptions();

    //吉币总额
    @f_2("dianji-user/mobile/user/coinTotal")
    g_2<BaseResponse<ResultBean<String>>> getCoinTotal(@u Map<String, String> params);

    //提现申请
    @o("dianji-user/mobile/user/cashOut")
    g_2<BaseResponse<CoinCashBean>> cashOut(@a Map<String, String> params);

}
