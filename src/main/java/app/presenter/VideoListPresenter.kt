/*
 * Pages a video list and toggles a video's follow state for a VideoListView via VideoApi. Both
 * requests call hideLoading on success and on error, so a refresh's indicator is cleared once the
 * response or error arrives.
 */
package app.presenter

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean
import app.contract.VideoApi
import app.contract.VideoListView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoRecordApiImpl
import app.rx.RxSchedulers

class VideoListPresenter : BasePresenter<VideoListView>() {

    private var repository: VideoApi = VideoRecordApiImpl()

    /**
     * 加载视频列表
     */
    fun loadVideos(isRefresh: Boolean, params: Map<String, String>) {
        // Only refreshes show the indicator, though hideLoading is called after every page.
        if (isRefresh) view?.showLoading()
        repository.requestVideoList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<VideoBean>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseListBean<VideoBean>?) {
                    // showVideoList runs before hideLoading, so the list is updated while the
                    // indicator is still up.
                    view?.showVideoList(isRefresh, result)
                    view?.hideLoading()
                }

            })
    }

    /**
     * 视频操作
     */
    fun toggleVideoStatus(position: Int, id: String) {
        // Only id is sent; position stays in the closure and returns with the result through
        // onVideoActionResult, so the view can update the right row.
        repository.requestVideoFollowState(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Boolean>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<Boolean>?) {
                    view?.onVideoActionResult(position, result)
                    view?.hideLoading()
                }
            })
    }
}
