/*
 * Handles shipping-address and grab-treasure requests for a GrabTreasureWinnersView through one
 * ShippingAndGrabApi source. Each method subscribes once and maps its response to a view callback.
 * The two address loads share onSuccess with a leading code: 1 for the default address and 2 after
 * saving. That code is the only thing that distinguishes them in the callback. No method here
 * shows or hides loading, and several ignore errors or whole responses.
 */
package app.presenter

import app.contract.GrabTreasureWinnersView
import app.contract.ShippingAndGrabApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabTreasureSource
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean

class ShippingAddressPresenter : BasePresenter<GrabTreasureWinnersView>() {


    private val service: ShippingAndGrabApi = GrabTreasureSource()


    fun loadDefaultShippingAddress() {
        service.getDefaultShippingAddress().compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<ShippingAddressBean>() {
            // getView() is looked up again when the response arrives; if it is null by then, the
            // safe call drops the result.
            override fun onSuccess(bean: ShippingAddressBean) {
                getView()?.onSuccess(1, bean)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
            }
        })
    }

    /**
     * Sends params through saveShippingAddress; the returned address reaches the view tagged with
     * code 2.
     */
    fun loadShippingAddress(params: HashMap<String, String>) {
        service.saveShippingAddress(params).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<ShippingAddressBean>() {
            override fun onSuccess(bean: ShippingAddressBean) {
                getView()?.onSuccess(2, bean)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
            }
        })
    }

    /**
     * Sends params through updateShippingAddress; only the server's success message reaches the
     * view, while the bean, empty and error outcomes are all ignored.
     */
    fun submitShippingAddress(params: HashMap<String, String>) {
        service.updateShippingAddress(params).compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<BaseBean>() {


                // Empty override: the view is notified through onSuccessMessage instead.
                override fun onSuccess(bean: BaseBean) {

                }

                override fun onSuccessMessage(message: String) {
                    getView()?.onSuccess(message)
                }

                override fun onEmpty() {
                }

                override fun showErrorMessage(message: String) {
                }
            })

    }

    /**
     * Posts params via the service's submitShippingAddress with NoOpCallback, so neither the
     * response nor a failure is seen by the view.
     */
    fun submitGrabRequest(params: HashMap<String, String>) {
        service.submitShippingAddress(params).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(NoOpCallback())
    }


    /**
     * Delivers the Boolean ResultBean from checkGrabStatus to the view; errors go to onError.
     */
    fun loadGrabStatus() {
        service.checkGrabStatus().compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<ResultBean<Boolean>>() {


            override fun onSuccess(bean: ResultBean<Boolean>) {
                getView()?.onSuccess(bean)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
            }
        })
    }


    /**
     * Fetches the grab count for promotionId; a failed request leaves the view without any
     * callback.
     */
    fun loadGrabCount(promotionId: String) {
        service.getGrabCount(promotionId).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<ResultBean<Int>>() {


            override fun onSuccess(bean: ResultBean<Int>) {
                getView()?.onGrabCountSuccess(bean)
            }

            override fun showErrorMessage(message: String) {

            }
        })
    }


    /**
     * The call made is getGrabTreasureDetail(id), and its GrabTreasureTimeInstantBean goes to the
     * generic onSuccess.
     */
    fun loadGrabTimeInstant(id: String) {
        service.getGrabTreasureDetail(id).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<GrabTreasureTimeInstantBean>() {


            override fun onSuccess(bean: GrabTreasureTimeInstantBean) {
                getView()?.onSuccess(bean)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
            }
        })
    }


    /**
     * Winners use their own success and error callbacks rather than the shared onSuccess and
     * onError.
     */
    fun loadGrabWinners(promotionId: String) {
        service.getGrabTreasureWinners(promotionId).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<ResultBean<ArrayList<GrabTreasureWinnerBean>>>() {


            override fun onSuccess(bean: ResultBean<ArrayList<GrabTreasureWinnerBean>>) {
                // The cast only restates the list type with nullable elements to match the view
                // method; generics are erased, so nothing is checked or converted at runtime.
                getView()?.onGrabWinnersSuccess(bean as ResultBean<ArrayList<GrabTreasureWinnerBean?>?>)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onGrabWinnersError(message)
            }
        })
    }
}
