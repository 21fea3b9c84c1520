package app.repository

import app.api.SignInApi
import app.contract.SignInApi as SignInContract
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import h.a.a.b.g_2
import java.util.ArrayList

/**
 * The alias keeps this contract apart from the service SignInApi imported from app.api.
 */
class SignInRemoteSource : SignInContract {

    override fun getSignInInfo(): g_2<BaseResponse<SignInInfoBean>> {
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).getSignInInfo()
    }

    /**
     * The params are passed through to the coin log endpoint. The result is a list of plain
     * strings.
     */
    override fun getSignInResult(params: Map<String, String>): g_2<BaseResponse<ResultBean<ArrayList<String>>>> {
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).getSignInCoinLogs(params)
    }

    /**
     * A call to this method reaches the signIn endpoint, not a read-only status query. Calling it
     * more than once sends more than one sign-in request.
     */
    override fun getSignInStatus(): g_2<BaseResponse<SignInInfoBean>> {
        return HttpClientProvider.getRetrofit().create(SignInApi::class.java).signIn()
    }
}
