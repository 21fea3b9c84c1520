/*
 * Callbacks for loading one order's detail, with loading hooks and nullable data and message.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.OrderDetailBean

interface OrderDetailView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun onOrderDetailSuccess(data: OrderDetailBean?)

    fun onError(message: String?)
}
