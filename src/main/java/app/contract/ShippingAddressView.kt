/*
 * View callbacks for loading shipping addresses; hideLoading defaults to doing nothing, so
 * implementers must supply only showLoading.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.ShippingAddressBean

interface ShippingAddressView : MvpView {

    fun onSuccess(data: ShippingAddressBean?)

    fun onError(errorMsg: String?)

    fun showLoading()
    fun hideLoading() {}
}
