/*
 * Callbacks for a paged order list and per-order results; action and delivery callbacks receive
 * the order id.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.OrderBean

interface OrderView : MvpView {
    /**
     * List elements here are non-null OrderBean, unlike the nullable elements in
     * OrderEvaluateView.
     */
    fun onOrderListSuccess(isRefresh: Boolean, data: BaseListBean<OrderBean>?)

    fun showLoading()

    fun hideLoading()

    fun onOrderActionSuccess(id: String, message: String?)

    fun onDeliveryInfoSuccess(id: String, data: DeliveryInfoBean?)

    fun onError(message: String?)
}
