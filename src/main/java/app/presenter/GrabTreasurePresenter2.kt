/*
 * Runs three independent treasure-grab requests against GrabTreasureTimeRepository: a check with
 * caller parameters, an instant lookup by id, and the list of grab times. None of them shows a
 * loading indicator. The check and the times list hide it when they fail, while the instant lookup
 * drops failures without notice. Each success goes to its own GrabTreasureTimesView callback.
 */
package app.presenter

import app.contract.GrabTreasureTimeApi
import app.contract.GrabTreasureTimesView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabTreasureTimeRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.GrabTreasureCheckBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureTimesBean

class GrabTreasurePresenter2 : BasePresenter<GrabTreasureTimesView>() {
    /**
     * A val, so this repository is fixed for the presenter's lifetime.
     */
    private val repository: GrabTreasureTimeApi = GrabTreasureTimeRepository()

    fun checkGrabTreasure(params: Map<String, String>) {
        repository.checkGrabTreasure(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GrabTreasureCheckBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    // 得到 view 接口实例，然后隐藏加载动画
                    view?.hideLoading()
                }

                override fun onSuccess(bean: GrabTreasureCheckBean?) {
                    view?.onGrabTreasureCheckSuccess(bean)
                }
            })
    }

    /**
     * The id is passed to the repository as it is. The result reaches the view through the generic
     * onSuccess rather than a named callback.
     */
    fun fetchTreasureInstant(id: String) {
        repository.getGrabTreasureTimeInstant(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GrabTreasureTimeInstantBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    // 注意没有 loading 动画
                }

                override fun onSuccess(bean: GrabTreasureTimeInstantBean?) {
                    // 将数据传递给 view 接口回调
                    view?.onSuccess(bean)
                }
            })
    }

    fun loadGrabTreasureTimes() {
        // 通过仓库接口请求
        repository.getGrabTreasureTimesList()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GrabTreasureTimesBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    // 得到 view 接口实例，然后隐藏加载动画
                    view?.hideLoading()
                }

                // Only the error path of this method touches the loading indicator.
                override fun onSuccess(bean: GrabTreasureTimesBean?) {
                    view?.onGrabTreasureTimesSuccess(bean)
                }
            })
    }
}
