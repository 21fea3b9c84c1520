/*
 * Drives a video play screen: it fetches the play list, common dictionaries, play counts and
 * status checks, posts actions, and toggles author-follow and awesome flags through
 * VideoDetailApi, handing results to a VideoPlayDetailView. Every request is switched onto
 * schedulers by RxSchedulers and bound to the view's auto-dispose scope. The follow and awesome
 * toggles do not call the view; on success they publish an ItemSelectEvent on RxBus instead.
 * Errors reach the view only for the play list, dictionaries and action posts; the other calls
 * drop them.
 */
package app.presenter

import app.contract.VideoDetailApi
import app.contract.VideoPlayDetailView
import app.event.ItemSelectEvent
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoRecommendApiImpl
import app.rx.RxBus
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import com.dj.dianji.bean.VideoAwesomeBean
import com.dj.dianji.bean.VideoPlayBean

class VideoPlayPresenter : BasePresenter<VideoPlayDetailView>() {
    private var api: VideoDetailApi = VideoRecommendApiImpl()

    /**
     * Loading is shown only when isRefresh is true, and the same isRefresh value is handed to
     * onSuccess along with the page.
     */
    fun loadPlayList(isRefresh: Boolean, params: Map<String, String>) {
        if (isRefresh) view?.showLoading()
        api.fetchVideoPlayList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<VideoPlayBean>?>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(result: BaseListBean<VideoPlayBean>?) {
                    view?.onSuccess(isRefresh, result)
                }
            })
    }

    fun loadDicts() {
        api.fetchCommonDicts()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<CommonDictBean>>?>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(result: ResultBean<ArrayList<CommonDictBean>>?) {
                    view?.onCommonDictSuccess(result)
                }
            })
    }

    /**
     * Sends the play-count request; a failure is ignored, and a success hands the result to the
     * view together with the bean passed in.
     */
    fun reportPlay(bean: VideoPlayBean, params: Map<String, String>) {
        api.fetchVideoCount(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Int>?>() {
                override fun showErrorMessage(errMsg: String?) {

                }

                override fun onSuccess(result: ResultBean<Int>?) {
                    view?.onVideoActionSuccess(bean, result)
                }
            })
    }

    /**
     * Fires the status request and discards the outcome, because EmptyBooleanObserver does nothing
     * on success or error.
     */
    fun checkAuth(params: Map<String, String>) {
        api.fetchVideoStatus(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(EmptyBooleanObserver())
    }

    /**
     * Both outcomes hide loading, though this method does not show it itself.
     */
    fun submitReport(params: Map<String, String>) {
        api.postVideoAction(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: Any?) {
                    view?.onPostSuccess(result)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Sends authorId and flag, where flag is the Boolean's text form, "true" or "false". On
     * success it posts event kind 1 with the isFollowed value passed in, not a value read from the
     * response.
     */
    fun toggleAuthorFollow(authorId: String, isFollowed: Boolean) {
        val params = HashMap<String, String>()
        params["authorId"] = authorId
        params["flag"] = isFollowed.toString()
        api.fetchVideoAuthorFollow(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoAuthorFollowBean?>() {
                override fun showErrorMessage(errMsg: String?) {
                }

                override fun onSuccess(result: VideoAuthorFollowBean?) {
                    postFollowEvent(1, authorId, isFollowed)
                }
            })
    }

    /**
     * Same flow as toggleAuthorFollow, keyed by adId and posting event kind 2.
     */
    fun toggleAwesome(adId: String, isFollowed: Boolean) {
        val params = HashMap<String, String>()
        params["adId"] = adId
        params["flag"] = isFollowed.toString()
        api.fetchVideoAwesome(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoAwesomeBean?>() {
                override fun showErrorMessage(errMsg: String?) {
                }

                override fun onSuccess(result: VideoAwesomeBean?) {
                    postFollowEvent(2, adId, isFollowed)
                }
            })
    }

    /**
     * Packs a toggle into an ItemSelectEvent: position holds the kind, title holds the id and
     * isSelected the flag. Example: toggleAwesome("42", true) posts position 2, title "42",
     * isSelected true.
     */
    private fun postFollowEvent(position: Int, authorId: String, isFollowed: Boolean) {
        val event = ItemSelectEvent()
        event.position = position
        event.title = authorId
        event.isSelected = isFollowed
        RxBus.getInstance().post(event)
    }
}
