/*
 * Callbacks for one order's detail load, with loading hooks and a nullable error message.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.OrderDetailBean

interface OrderDetailPageView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun onOrderDetailSuccess(data: OrderDetailBean?)

    fun onError(message: String?)
}
