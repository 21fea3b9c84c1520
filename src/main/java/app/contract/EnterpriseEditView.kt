/*
 * Callbacks for an enterprise editing screen covering categories, area lookups, saved detail,
 * toasts and errors. Only hideLoading is declared, so no showLoading call goes through this
 * contract.
 */
package app.contract

import app.mvp.MvpView
import app.mvp.picker.AddressSelectView
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.EnterpriseDetailBean
import com.dj.dianji.bean.ResultBean
import java.util.ArrayList

interface EnterpriseEditView : MvpView {
    fun onIndustryCategorySuccess(result: ResultBean<ArrayList<CategoryBean>>?)
    fun onSuccess(s: String?)
    /**
     * The picker travels with the area result, so the callee receives the AddressSelectView the
     * lookup was made for. Both arguments are nullable.
     */
    fun onAreaByProvinceSuccess(bean: AreaBean?, picker: AddressSelectView?)
    fun showToasts(message: String, duration: Int)
    fun doCountdown()
    fun onEnterpriseDetailSuccess(bean: EnterpriseDetailBean?)
    fun deleteImg()
    fun hideLoading()
    fun onError(error: String?)
}
