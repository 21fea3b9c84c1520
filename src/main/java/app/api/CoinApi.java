package app.api;

import com.dj.dianji.bean.AuspiciousCoinItemBean;
import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.DouDangWeiBean;
import com.dj.dianji.bean.ResultBean;

import h.a.a.b.g_2;
import k.b0.f_2;
import k.b0.t;
import k.b0.u;

import java.util.List;
import java.util.Map;

/**
 * Balances come back as String inside ResultBean, so callers must parse them. getCoinTotal returns
 * Integer instead.
 */
public interface CoinApi {

    /**
     * 获取用户账户余额
     */
    @f_2("dianji-advertiser/mobile/advertiserCoin/balance")
    g_2<BaseResponse<ResultBean<String>>> getBalance();

    /**
     * 超市兑换券余额
     */
    @f_2("dianji-supermarket/mobile/supermarket/getBalance")
    g_2<BaseResponse<ResultBean<String>>> getSupermarketBalance(@t("id") String id);

    /**
     * 获取充值选项
     */
    @f_2("dianji-user/mobile/user/rechargeSelects")
    g_2<BaseResponse<ResultBean<List<DouDangWeiBean>>>> getRechargeOptions();

    /**
     * 获取吉币变动信息集合
     */
    @f_2("dianji-advertiser/mobile/advertiserCoin/coinLogs")
    g_2<BaseResponse<BaseListBean<AuspiciousCoinItemBean>>> getCoinLogs(@u Map<String, String> params);

    /**
     * Returns Integer, unlike the String totals in WalletApi. Callers must not share parsing
     * between the two.
     */
    @f_2("dianji-advertiser/mobile/advertiserCoin/coinTotal")
    g_2<BaseResponse<ResultBean<Integer>>> getCoinTotal(@u Map<String, String> params);
}
