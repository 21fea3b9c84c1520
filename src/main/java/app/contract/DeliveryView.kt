/*
 * Delivery callbacks: courier companies arrive as a CommonDictBean list and delivery submission
 * yields an untyped result. Loading hooks have no defaults.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import java.util.ArrayList

interface DeliveryView : MvpView {
    fun onCourierCompanySuccess(result: ResultBean<ArrayList<CommonDictBean>>?)
    fun onOrderDeliverySuccess(bean: Any?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
