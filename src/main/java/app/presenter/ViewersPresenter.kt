/*
 * Pages the viewers of a video through PersonListApi2 for a VideoViewerView. It shows loading only
 * on refresh and calls hideLoading after either success or error.
 */
package app.presenter

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean
import app.contract.PersonListApi2
import app.contract.VideoViewerView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoViewerApiImpl
import app.rx.RxSchedulers

class ViewersPresenter: BasePresenter<VideoViewerView>() {

    private var repository:PersonListApi2 = VideoViewerApiImpl()

    /**
     * 加载视频观看者列表
     */
    fun fetchVideoViewers(isRefresh:Boolean,params: Map<String,String>){
        if(isRefresh) view?.showLoading()
        // params is forwarded as given, and isRefresh returns with the page to
        // onVideoViewerSuccess, so the view knows whether the page starts a new list.
        repository.fetchPersonList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<PersonBean>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseListBean<PersonBean>?) {
                    view?.onVideoViewerSuccess(isRefresh,result)
                    view?.hideLoading()
                }

            })
    }
}
