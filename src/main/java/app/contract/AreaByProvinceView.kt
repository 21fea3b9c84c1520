/*
 * Declares the callbacks for an area-by-province lookup: loading hooks, success with a code and
 * message, the area result and errors.
 */
package app.contract

import app.mvp.MvpView
import app.mvp.picker.AddressSelectView
import com.dj.dianji.bean.AreaBean

interface AreaByProvinceView : MvpView {
    fun showLoading()

    fun hideLoading()

    fun onSuccess(code: Int, message: String?)

    /**
     * Receives the area together with an AddressSelectView, and either may be null.
     */
    fun onAreaByProvinceSuccess(area: AreaBean?, picker: AddressSelectView?)

    fun onError(message: String?)
}
