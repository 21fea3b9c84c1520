/*
 * Presenter for the video play list, backed by a VideoBrandApiImpl. It loads category dictionaries
 * and paged video lists, and sends likes, follows, view records, action counts and task posts.
 * Each request uses the shared scheduler transform and the view's auto-dispose binding. A
 * successful like or follow is also broadcast on RxBus as an ItemSelectEvent, so other subscribers
 * can update without going through this view.
 */
package app.presenter

import app.contract.VideoFeedApi
import app.contract.VideoPlayListView
import app.event.ItemSelectEvent
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoBrandApiImpl
import app.rx.RxBus
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import com.dj.dianji.bean.VideoAwesomeBean
import com.dj.dianji.bean.VideoPlayBean

class VideoPresenter3 : BasePresenter<VideoPlayListView>() {

    val repository: VideoFeedApi = VideoBrandApiImpl()

    /**
     * adId and the flag go as strings, so a flag of true is sent as "true".
     */
    fun likeAd(adId: String, flag: Boolean) {
        val params = HashMap<String, String>()
        params["adId"] = adId
        params["flag"] = flag.toString()
        // Must be called while a view is attached, because getView()!! throws when no view is
        // present.
        repository.fetchVideoAwesome(params).compose(RxSchedulers.applySchedulers()).to(getView()!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoAwesomeBean>() {
                override fun onSuccess(result: VideoAwesomeBean) {
                    // Kind code 2 marks an ad like; followAuthor uses 1. Subscribers read it from
                    // the event's position field.
                    postFollowEvent(2, adId, flag)
                }

                // On failure nothing is posted on RxBus, so subscribers keep their previous like
                // state.
                override fun showErrorMessage(msg: String?) {
                }
            })
    }

    /**
     * Must be called while a view is attached, for the same getView()!! reason as likeAd. authorId
     * and the flag go as strings.
     */
    fun followAuthor(authorId: String, flag: Boolean) {
        val params = HashMap<String, String>()
        params["authorId"] = authorId
        params["flag"] = flag.toString()
        repository.fetchVideoAuthorFollow(params).compose(RxSchedulers.applySchedulers())
            .to(getView()!!.bindAutoDispose()).subscribe(object : ResponseObserver<VideoAuthorFollowBean>() {
                override fun onSuccess(result: VideoAuthorFollowBean) {
                    // Kind code 1 marks an author follow.
                    postFollowEvent(1, authorId, flag)
                }

                override fun showErrorMessage(msg: String?) {
                }
            })
    }

    /**
     * The ItemSelectEvent fields carry other meanings here: position holds the kind code (1
     * author, 2 ad), title holds the id, and isSelected holds the requested flag. The event goes
     * to the RxBus singleton.
     */
    private fun postFollowEvent(position: Int, title: String, selected: Boolean) {
        val event = ItemSelectEvent()
        event.position = position
        event.title = title
        event.isSelected = selected
        RxBus.getInstance().post(event)
    }

    /**
     * The common dictionaries go to onCommonDictSuccess, and a failure goes to onError with the
     * message.
     */
    fun loadCategories() {
        repository.fetchCommonDicts().compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose()).subscribe(object : ResponseObserver<ResultBean<ArrayList<CommonDictBean>>?>() {
                override fun onSuccess(result: ResultBean<ArrayList<CommonDictBean>>?) {
                    view?.onCommonDictSuccess(result)
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }
            })
    }

    /**
     * Loading is shown only on refresh, and neither callback here calls hideLoading, so the view
     * must clear it in onSuccess or onError. This method also needs an attached view because of
     * getView()!!.
     */
    fun loadVideoList(isRefresh: Boolean, params: Map<String, String>) {
        if (isRefresh) {
            view?.showLoading()
        }
        repository.fetchVideoPlayList(params).compose(RxSchedulers.applySchedulers())
            .to(getView()!!.bindAutoDispose()).subscribe(object : ResponseObserver<BaseListBean<VideoPlayBean>>() {
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: BaseListBean<VideoPlayBean>?) {
                    // isRefresh is passed back so the view knows whether this list came from a
                    // refresh.
                    view?.onSuccess(isRefresh, result)
                }
            })
    }


    /**
     * playBean is not sent. It is handed back to onVideoActionSuccess with the returned count so
     * the view can update that item, and failures are dropped.
     */
    fun submitVideoAction(playBean: VideoPlayBean, params: Map<String, String>) {
        repository.fetchVideoCount(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Int>?>() {
                override fun onSuccess(result: ResultBean<Int>?) {
                    view?.onVideoActionSuccess(playBean, result)
                }

                override fun showErrorMessage(msg: String?) {
                }
            })
    }


    /**
     * The view record goes through ResultIgnoreObserver, so neither its result nor its errors
     * reach the view.
     */
    fun recordView(params: Map<String, String>) {
        repository.fetchVideoStatus(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose()).subscribe(ResultIgnoreObserver())
    }

    /**
     * Both outcomes call hideLoading even though this method never shows loading itself.
     */
    fun submitTask(params: Map<String, String>) {
        repository.postVideoAction(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose()).subscribe(object : ResponseObserver<Any?>() {
                override fun onSuccess(result: Any?) {
                    view?.onPostSuccess(result)
                    view?.hideLoading()
                }

                override fun showErrorMessage(msg: String?) {
                    // The run block makes the calls only if a view is attached, first onError and
                    // then hideLoading.
                    view?.run {
                        onError(msg)
                        hideLoading()
                    }
                }
            })
    }

}
