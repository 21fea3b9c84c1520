/*
 * Lists the callbacks for an area-location screen. The onSuccess overloads are told apart by their
 * parameters: recent data, a code plus an area, a Boolean, or none. General errors and area-change
 * errors have separate callbacks.
 */
package app.contract

import app.mvp.MvpView
import app.mvp.picker.AddressSelectView
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AreaLocationRecentBean

interface AreaLocationView : MvpView {
    fun onSuccess(recent: AreaLocationRecentBean?)

    fun onSuccess(code: Int, area: AreaBean?)

    fun onError(message: String?)

    fun onChangeAreaError(message: String?)

    fun onAreaByProvinceSuccess(area: AreaBean?, picker: AddressSelectView?)

    fun onSuccess(isSuccess: Boolean)

    /**
     * The loading hooks have empty default bodies, so implementers may leave them out.
     */
    fun hideLoading() {}

    fun showLoading() {}

    fun onSuccess()
}
