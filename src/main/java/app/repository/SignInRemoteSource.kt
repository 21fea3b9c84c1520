/*
 * Implements the sign-in contract with three calls on the app.api.SignInApi Retrofit interface,
 * each made through a newly created proxy. The contract is imported as SignInContract because both
 * interfaces are named SignInApi.
 */
package app.repository

import app.api.SignInApi
import app.contract.SignInApi as SignInContract
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class SignInRemoteSource : SignInContract {

    override fun getSignInInfo(): Observable<BaseResponse<SignInInfoBean>> {
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).getSignInInfo()
    }

    override fun getSignInResult(params: Map<String, String>): Observable<BaseResponse<ResultBean<ArrayList<String>>>> {
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).getSignInCoinLogs(params)
    }

    override fun getSignInStatus(): Observable<BaseResponse<SignInInfoBean>> {
        // getSignInStatus issues the signIn request itself and returns a SignInInfoBean, as
        // getSignInInfo does.
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).signIn()
    }
}
