/*
 * Serves a GrabTimesView with two independent requests through GrabTreasureTimesApi. One fetches a
 * string-to-string map for caller params, and the other fetches the remaining-times bean. Both
 * report errors via onError and then hideLoading, but neither success path calls hideLoading.
 * Neither method shows loading itself.
 */
package app.presenter

import com.dj.dianji.bean.GrabTreasureTimesBean
import com.dj.dianji.bean.ResultBean
import app.contract.GrabTimesView
import app.contract.GrabTreasureTimesApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabTreasureStatusRepository
import app.rx.RxSchedulers

class GrabRecordPresenter2: BasePresenter<GrabTimesView>() {

    private var repository:GrabTreasureTimesApi = GrabTreasureStatusRepository()

    /**
     * 加载抢吉瑞数据
     */
    fun loadRecords(params: Map<String,String>){
        // params is forwarded as given; the result is a ResultBean wrapping a HashMap<String,
        // String>, delivered whole to onSuccess.
        repository.requestGrabTimesMap(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<HashMap<String, String>>>(){
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<HashMap<String, String>>?) {
                    view?.onSuccess(result)
                }
            })
    }

    /**
     * 加载剩余次数
     */
    fun loadTimes(){
        // Takes no arguments; the result goes to onGrabTimesSuccess, separate from loadRecords'
        // onSuccess, so the two can be called in either order.
        repository.requestGrabTreasureTimes()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GrabTreasureTimesBean>(){
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: GrabTreasureTimesBean?) {
                    view?.onGrabTimesSuccess(result)
                }
            })
    }
}
