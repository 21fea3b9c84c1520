/*
 * Backs a PublishVideoView with two balance lookups, a video's detail and a stop-publishing
 * request, all through PublishVideoApi. Each method composes RxSchedulers.applySchedulers(), binds
 * to the view with bindAutoDispose, and routes success to its own view callback and failure to
 * onError. Both paths end with hideLoading. No method calls showLoading, so the caller shows the
 * indicator before a request if it wants one. The four calls share only the repository and can run
 * in any order.
 */
package app.presenter

import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean
import app.contract.PublishVideoApi
import app.contract.PublishVideoView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoDetailApiImpl
import app.rx.RxSchedulers

class VideoPublishPresenter2: BasePresenter<PublishVideoView>() {

    /**
     * A var set to VideoDetailApiImpl; all four requests go through it.
     */
    private var repository:PublishVideoApi = VideoDetailApiImpl()

    fun loadAuspiciousBalance(){
        // loadAuspiciousBalance calls the repository's fetchSupermarketBalance, and the result
        // goes to onAuspiciousBalanceSuccess.
        repository.fetchSupermarketBalance()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<String>?) {
                    view?.onAuspiciousBalanceSuccess(result)
                    view?.hideLoading()
                }

            })
    }

    fun loadSupermarketBalance(id:String){
        // loadSupermarketBalance calls the repository's fetchAuspiciousBalance with id, and the
        // result goes to onSupermarketBalanceSuccess. Keep the pairing when renaming either
        // method.
        repository.fetchAuspiciousBalance(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<String>?) {
                    view?.onSupermarketBalanceSuccess(result)
                    view?.hideLoading()
                }

            })
    }

    /**
     * id is passed unchanged to fetchVideoDetail, and the bean reaching onVideoDetailSuccess may
     * be null, as the callback's nullable parameter allows.
     */
    fun loadVideoDetail(id:String){
        repository.fetchVideoDetail(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<PublishVideoDetailBean>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: PublishVideoDetailBean?) {
                    view?.onVideoDetailSuccess(result)
                    view?.hideLoading()
                }
            })
    }

    /**
     * The repository method used is stopVideoPublish2; its ResultBean<Boolean> goes unread to
     * onStopVideoPublish.
     */
    fun stopVideoPublish(id:String) {
        repository.stopVideoPublish2(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Boolean>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<Boolean>?) {
                    view?.onStopVideoPublish(result)
                    view?.hideLoading()
                }

            })
    }
}
