/*
 * Callbacks for the order list and for per-order actions, where each per-order callback receives
 * the order id.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.EvaluateInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.bean.ResultBean

interface OrderEvaluateView : MvpView {
    /**
     * List elements are typed OrderBean?, so each entry may be null and must be checked before
     * use.
     */
    fun onOrderListSuccess(isRefresh: Boolean, data: BaseListBean<OrderBean?>?)

    fun showLoading()

    fun hideLoading()

    fun onOrderActionSuccess(id: String, message: String?)

    fun onDeliveryInfoSuccess(id: String, data: DeliveryInfoBean?)

    fun onOrderEvaluated(id: String, message: String?)

    /**
     * Evaluation entries are nullable too, inside a ResultBean that may itself be null.
     */
    fun onEvaluateInfoSuccess(id: String, result: ResultBean<ArrayList<EvaluateInfoBean?>>?)

    fun onError(message: String?)
}
