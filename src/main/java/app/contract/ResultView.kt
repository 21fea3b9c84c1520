/*
 * View callbacks for result replies: a string result, an integer result paired with a code, an
 * error message, or a supermarket balance.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.ResultBean

interface ResultView : MvpView {
    fun onSuccess(data: ResultBean<String>?)
    fun onSuccess(code: Int, data: ResultBean<Int>?)
    fun onError(error: String?)
    fun onSupermarketBalanceSuccess(data: ResultBean<String>?)
}
