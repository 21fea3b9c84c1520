/*
 * Provides cash logs and cash-consumption info for CashApi, both through the app.api.WalletApi
 * Retrofit service, which is created on each call.
 */
package app.repository

import app.api.WalletApi
import app.contract.CashApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CashConsumeInfoBean
import com.dj.dianji.bean.CashItemBean
import io.reactivex.rxjava3.core.Observable

class CashRemoteSource : CashApi {
    override fun getCashItemList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<CashItemBean>>> {
        // The caller's map is passed to getCashLogs as it is, and this method adds no keys of its
        // own.
        return HttpClientProvider.getRetrofit().create(WalletApi::class.java).getCashLogs(params)
    }

    override fun getCashConsumeInfo(): Observable<BaseResponse<CashConsumeInfoBean>> {
        return HttpClientProvider.getRetrofit().create(WalletApi::class.java).getCashConsumeInfo()
    }
}
