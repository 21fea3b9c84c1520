/*
 * Loads shipping addresses, area data for a province and user information through a UserProfileApi
 * model, and hands each result to the attached UserProfileView. Every request follows the same
 * chain: call the model, compose RxSchedulers.applySchedulers(), convert with the view's
 * bindAutoDispose(), then subscribe a ResponseObserver whose showErrorMessage and onSuccess
 * overrides forward to the view. Only the address request touches the loading indicator.
 */
package app.presenter

import app.contract.UserProfileApi
import app.contract.UserProfileView
import app.mvp.BasePresenter
import app.mvp.picker.AddressSelectView
import app.net.callback.ResponseObserver
import app.repository.AddressApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.bean.UserInformationBean

class AddressPresenter : BasePresenter<UserProfileView>() {

    /**
     * Defaults to AddressApiImpl; being a var, it can be swapped before any fetch is called.
     */
    var model: UserProfileApi = AddressApiImpl()

    /**
     * Hides loading on both success and error but never shows it, so showing it is left to whoever
     * calls this.
     */
    fun fetchAddresses() {
        model.getShippingAddress()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ShippingAddressBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: ShippingAddressBean?) {
                    view?.onSuccessAddress(bean)
                    view?.hideLoading()
                }
            })
    }

    /**
     * The picker passed in comes back untouched with the result, letting the view fill that
     * picker.
     */
    fun loadAreaByProvince(provinceCode: String, addressSelectView: AddressSelectView) {
        model.getArea(provinceCode)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean?>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                }

                override fun onSuccess(bean: AreaBean?) {
                    view?.onAreaByProvinceSuccess(bean, addressSelectView)
                }
            })
    }

    fun fetchUserInfo() {
        model.getUserInformation()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<UserInformationBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                }

                override fun onSuccess(bean: UserInformationBean?) {
                    view?.onSucessUserInfo(bean)
                }
            })
    }
}
