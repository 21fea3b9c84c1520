/*
 * Callbacks for profile, sign-in, coin cash, balance, bottom-select and advertiser-state results.
 * Three onSuccess overloads differ only by parameter type, so Kotlin picks one by the argument's
 * static type, and a bare null argument is ambiguous.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.AdvertiserStateBean
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.MineInfoBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.bean.UniversalBottomSelectBean

interface MineView : MvpView {

    fun onMineInfoSuccess(data: MineInfoBean?)

    fun onSuccess(data: SignInInfoBean?)

    fun onSuccess(data: CoinCashBean?)

    /**
     * Shares its parameter type with onSupermarketBalanceSuccess, so only the method name decides
     * which callback gets the result.
     */
    fun onSuccess(result: ResultBean<String>?)

    fun onSupermarketBalanceSuccess(result: ResultBean<String>?)

    fun onBottomSelectSuccess(result: ResultBean<ArrayList<UniversalBottomSelectBean>>?)

    fun onError(message: String?)

    fun showLoading()

    fun hideLoading()

    fun onAdvertiserStateSuccess(data: AdvertiserStateBean?)
}
