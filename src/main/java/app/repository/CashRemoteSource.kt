package app.repository

import app.api.WalletApi
import app.contract.CashApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CashConsumeInfoBean
import com.dj.dianji.bean.CashItemBean
import h.a.a.b.g_2

/**
 * Both methods reach the WalletApi service interface and return its calls without change.
 */
class CashRemoteSource : CashApi {
    /**
     * The params go to getCashLogs unchanged. Any paging is driven by the caller's keys.
     */
    override fun getCashItemList(params: Map<String, String>): g_2<BaseResponse<BaseListBean<CashItemBean>>> {
        return HttpClientProvider.getRetrofit().create(WalletApi::class.java).getCashLogs(params)
    }

    override fun getCashConsumeInfo(): g_2<BaseResponse<CashConsumeInfoBean>> {
        return HttpClientProvider.getRetrofit().create(WalletApi::class.java).getCashConsumeInfo()
    }
}
