/*
 * Loads the winners and the winner count for one promotion id through
 * GrabTreasureWinnerRepository, forwarding results or errors to GrabTreasureView2. Only the
 * winners request drives the loading indicator; the count request reports errors without touching
 * it.
 */
package app.presenter

import app.contract.GrabWinnerApi
import app.contract.GrabTreasureView2
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabTreasureWinnerRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean

class PromotionPresenter : BasePresenter<GrabTreasureView2>() {
    private var repository: GrabWinnerApi = GrabTreasureWinnerRepository()

    fun getGrabWinners(promotionId: String) {
        view?.showLoading()
        repository.requestGrabWinners(promotionId)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<GrabTreasureWinnerBean>>>() {
                // On failure the indicator is hidden before the error is shown. On success the
                // list is delivered first and the indicator is hidden afterwards.
                override fun showErrorMessage(errMsg: String?) {
                    // 隐藏 loading
                    view?.hideLoading()
                    view?.onError(errMsg)
                }

                override fun onSuccess(result: ResultBean<ArrayList<GrabTreasureWinnerBean>>?) {
                    view?.onGrabWinnersSuccess(result)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Takes the same promotionId as getGrabWinners, but the two requests run independently, so
     * their callbacks can arrive in either order.
     */
    fun getGrabCount(promotionId: String) {
        repository.requestGrabWinnerCount(promotionId)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Int>>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(result: ResultBean<Int>?) {
                    view?.onGrabCountSuccess(result)
                }
            })
    }
}
