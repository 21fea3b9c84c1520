/*
 * Handles the network work for the video play screen through VideoApiImpl: paging the play list,
 * loading common dictionaries, reporting plays and status, toggling likes and author follows, and
 * saving settings. Each method builds one request chain and binds it to the view. Results go to
 * VideoPlayView callbacks, except likes and follows, whose successes are published on RxBus as
 * ItemSelectEvent. Several chains use view!!, so those methods must only run while a view is
 * attached.
 */
package app.presenter

import app.contract.VideoApi2
import app.contract.VideoPlayView
import app.event.ItemSelectEvent
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoApiImpl
import app.rx.RxBus
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import com.dj.dianji.bean.VideoAwesomeBean
import com.dj.dianji.bean.VideoPlayBean

// Video 处理类
class VideoPresenter2 : BasePresenter<VideoPlayView>() {
    // 仓库接口声明
    private var repository: VideoApi2 = VideoApiImpl()

    // 加载剧集列表
    fun loadVideoPlays(refresh: Boolean, params: Map<String, String>) {
        // Loading is shown only for a refresh, and no path in this method hides it.
        if (refresh) {
            view?.showLoading()
        }
        repository.fetchVideoPlayList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<VideoPlayBean>>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(bean: BaseListBean<VideoPlayBean>?) {
                    view?.onSuccess(refresh, bean)
                }
            })
    }

    // 加载公共字典列表
    fun loadVideoDicts() {
        repository.fetchCommonDicts()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<CommonDictBean>>>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
                    view?.onCommonDictSuccess(bean)
                }
            })
    }

    // 播放量上报
    fun reportVideoPlay(bean: VideoPlayBean, params: Map<String, String>) {
        // bean is not sent to the server. It is only handed back with the result to
        // onVideoActionSuccess, and failures are dropped.
        repository.fetchVideoCount(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Int>>() {
                override fun showErrorMessage(errMsg: String?) {
                }

                override fun onSuccess(result: ResultBean<Int>?) {
                    view?.onVideoActionSuccess(bean, result)
                }
            })
    }

    /**
     * A new VideoIgnoreCallback is created for each call and discards the outcome, so nothing
     * reaches the view.
     */
    fun sendVideoAction(params: Map<String, String>) {
        repository.fetchVideoStatus(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(VideoIgnoreCallback())
    }

    // 视频点赞
    fun setVideoLiked(adId: String, flag: Boolean) {
        // flag becomes "true" or "false". For example, setVideoLiked("a1", true) sends adId=a1 and
        // flag=true, and on success posts an event with position 2, title "a1" and selected true.
        val params = HashMap<String, String>()
        params["adId"] = adId
        params["flag"] = flag.toString()
        repository.fetchVideoAwesome(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoAwesomeBean>() {
                override fun showErrorMessage(errMsg: String?) {

                }

                override fun onSuccess(result: VideoAwesomeBean?) {
                    // 发布视频事件通知（2：点赞类型）
                    notifyVideoEvent(2, adId, flag)
                }
            })
    }

    // 作者关注
    fun setAuthorFollowed(authorId: String, flag: Boolean) {
        // Builds the parameters inline with apply. authorId and flag later reach notifyVideoEvent
        // as title and selected, with type code 1.
        repository.fetchVideoAuthorFollow(HashMap<String, String>().apply {
            this["authorId"] = authorId
            this["flag"] = flag.toString()
        })
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoAuthorFollowBean>() {
                override fun showErrorMessage(errMsg: String?) {

                }

                override fun onSuccess(result: VideoAuthorFollowBean?) {
                    // 发布视频事件通知（1：关注类型）
                    notifyVideoEvent(1, authorId, flag)
                }
            })
    }

    fun saveVideoSettings(params: Map<String, String>) {
        repository.postVideoAction(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                // Hides loading on both paths, after onError or onPostSuccess, although this
                // method never shows it.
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

    // 发布视频通知（类私有）
    private fun notifyVideoEvent(position: Int, title: String, selected: Boolean) {
        // position carries the type code (1 or 2 from the callers here), not a list index, and
        // title carries the adId or authorId.
        val event = ItemSelectEvent()
        event.position = position
        event.title = title
        event.selected = selected

        // 使用事件总线，业务通知
        RxBus.getInstance().post(event)
    }
}
