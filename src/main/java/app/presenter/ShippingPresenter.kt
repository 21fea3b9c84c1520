/*
 * Presenter for the order submission screen, backed by a ShippingOrderRepository. It loads and
 * saves shipping addresses, fetches order info, checks stock and submits the order. Every request
 * goes through the shared scheduler transform and is bound to the view's auto-dispose scope. Each
 * callback calls hideLoading on the view, but no method here calls showLoading, so showing the
 * loading state is left to the caller.
 */
package app.presenter

import app.contract.OrderSubmitView
import app.contract.ShippingAddressApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.ShippingOrderRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean

class ShippingPresenter : BasePresenter<OrderSubmitView>() {

    val repository: ShippingAddressApi = ShippingOrderRepository()

    /**
     * 加载地址列表
     */
    fun loadAddressList() {
        repository.requestAddress().compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ShippingAddressBean>() {
                override fun showErrorMessage(msg: String?) {
                    view?.hideLoading()
                    view?.onError(msg)
                }

                override fun onSuccess(result: ShippingAddressBean?) {
                    view?.hideLoading()
                    // Code 1 marks this result as the address-list load. loadAddressByParams calls
                    // the same onAddressSuccess with code 2, so the code is the only way for the
                    // view to tell the two apart.
                    view?.onAddressSuccess(1, result)
                }
            })
    }

    /**
     * 保存地址
     *
     * @param params
     */
    fun loadAddressByParams(params: HashMap<String, String?>) {
        // The params map goes straight to saveAddress. Its keys are not checked here, and null
        // values are allowed by the map type.
        repository.saveAddress(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ShippingAddressBean>() {
                override fun onSuccess(result: ShippingAddressBean?) {
                    view?.hideLoading()
                    // Code 2 marks a saved-address result; see loadAddressList for code 1.
                    view?.onAddressSuccess(2, result)
                }

                override fun showErrorMessage(msg: String?) {
                    view?.hideLoading()
                    view?.onError(msg)
                }
            })
    }


    /**
     * 提交地址
     *
     * @param params
     */
    fun loadGoodsOrderInfo(params: HashMap<String, String?>) {
        // In this method and the ones below it, the view gets its result callback before
        // hideLoading. The two address methods above use the opposite order.
        repository.requestOrderInfo(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GoodsOrderInfo?>() {
                override fun onSuccess(result: GoodsOrderInfo?) {
                    view?.onGoodsOrderInfoSuccess(result)
                    view?.hideLoading()
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }
            })
    }

    /**
     * 校验库存
     *
     * @param posion
     * @param params
     */
    fun checkStock(posion: Int, params: HashMap<String, String?>) {
        // The stock check goes through the submitOrder2 endpoint. Its outcome can land on any of
        // three callbacks.
        repository.submitOrder2(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String?>>() {
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                // This is the ResponseObserver failure path that carries the response body. It
                // goes to onStockCheckFailure instead of onError, so the view can read the
                // server's data for the rejected check.
                override fun onFailureData(data: ResultBean<String?>?) {
                    view?.onStockCheckFailure(data)
                    view?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<String?>?) {
                    // Only the caller's posion is passed back; the response body is not used on
                    // success.
                    view?.onStockCheckSuccess(posion)
                    view?.hideLoading()
                }
            })
    }

    /**
     * 提交订单
     *
     * @param params
     */
    fun submitOrder(params: HashMap<String, Any?>) {
        // Unlike the other methods, this one takes Any? values, so the order params need not be
        // strings.
        repository.updateOrder(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: Any?) {
                    view?.onSubmitSuccess(result)
                    view?.hideLoading()
                }
            })
    }

}
