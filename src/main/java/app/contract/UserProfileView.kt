/*
 * Callbacks for a profile screen: user info, shipping address, errors and hiding loading. It also
 * receives an area result passed together with an AddressSelectView.
 */
package app.contract

import app.mvp.MvpView
import app.mvp.picker.AddressSelectView
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.bean.UserInformationBean

interface UserProfileView : MvpView {
    fun onSucessUserInfo(info: UserInformationBean?)

    fun onError(message: String?)

    fun onSuccessAddress(address: ShippingAddressBean?)

    fun hideLoading()

    fun onAreaByProvinceSuccess(area: AreaBean?, picker: AddressSelectView?)
}
