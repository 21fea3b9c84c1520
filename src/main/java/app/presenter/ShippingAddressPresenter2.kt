/*
 * Loads the user's shipping addresses from AddressListRemoteSource and shows them in
 * ShippingAddressView. The indicator is shown before the request and hidden only after the view
 * has received either the data or the error.
 */
package app.presenter

import app.contract.ShippingAddressApi2
import app.contract.ShippingAddressView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AddressListRemoteSource
import app.rx.RxSchedulers
import com.dj.dianji.bean.ShippingAddressBean

// 地址管理
class ShippingAddressPresenter2 : BasePresenter<ShippingAddressView>() {
    /**
     * Defaults to AddressListRemoteSource; declared as var, so another ShippingAddressApi2 can be
     * assigned.
     */
    private var repository: ShippingAddressApi2 = AddressListRemoteSource()

    // 加载收货地址信息
    fun loadShippingAddress() {
        view?.showLoading()
        repository.getShippingAddress()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ShippingAddressBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: ShippingAddressBean?) {
                    view?.onSuccess(bean)
                    view?.hideLoading()
                }
            })
    }
}
