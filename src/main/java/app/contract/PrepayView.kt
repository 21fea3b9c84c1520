/*
 * Callbacks for prepay results, the balance, a String result, the DouDangWei list, errors and
 * hiding loading. The ResultBean payloads here are declared nullable, while the API types are not.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.DouDangWeiBean
import com.dj.dianji.bean.PrepayBean
import com.dj.dianji.bean.ResultBean

interface PrepayView : MvpView {
    fun onSuccessPrepay(prepay: PrepayBean?)

    fun onSuccess(result: ResultBean<String?>?)

    fun onSupermarketBalanceSuccess(result: ResultBean<String?>?)

    fun onSuccessDouDangWei(result: ResultBean<List<DouDangWeiBean>?>?)

    fun onError(message: String?)

    fun hideLoading()
}
