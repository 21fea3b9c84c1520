/*
 * Drives an AttentionView for following and unfollowing video authors and for paging the list of
 * followed authors, via AttentionApi. A successful follow toggle is also broadcast on RxBus as an
 * ItemSelectEvent, so other listeners can update the same author. A failed toggle asks the view to
 * reset the item instead. Both requests call hideLoading on success and on error.
 */
package app.presenter

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.MyAttentionBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import app.contract.AttentionApi
import app.contract.AttentionView
import app.event.ItemSelectEvent
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoAuthorRemoteSource
import app.rx.RxBus
import app.rx.RxSchedulers

class FollowPresenter: BasePresenter<AttentionView>() {

    private var repository:AttentionApi = VideoAuthorRemoteSource()

    /**
     * 用户关注
     */
    fun toggleFollow(authorId:String,state:Boolean){
        // flag is the Boolean's string form, "true" to follow or "false" to unfollow; authorId
        // goes through as is.
        val params = hashMapOf<String,String>()
        params["authorId"] = authorId
        params["flag"] = state.toString()
        // Requires an attached view, since view!! throws NullPointerException when it is null.
        repository.fetchVideoAuthorFollow(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoAuthorFollowBean>() {
                override fun showErrorMessage(msg: String?) {
                    // resetItem receives the requested state, so the view can put the item back as
                    // it was before the request.
                    view?.resetItem(authorId,state)
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: VideoAuthorFollowBean?) {
                    // The event carries position 1, with the authorId in its title field and
                    // selected equal to the new state.
                    sendFollowState(1,authorId,state)
                    if(state) view?.showToast("关注成功")
                    else view?.showToast("取消关注成功")
                    view?.hideLoading()
                }

            })
    }

    /**
     * 加载我的关注列表
     */
    fun loadAttentions(isRefresh:Boolean,params:Map<String,String>) {
        // The indicator is shown on every call here, not only on refresh.
        view?.showLoading()
        repository.fetchMyAttention(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<MyAttentionBean>>() {
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseListBean<MyAttentionBean>?) {
                    view?.onSuccess(isRefresh,result)
                    view?.hideLoading()
                }
            })
    }

    /**
     * 通过事件总线发送关注状态
     */
    private fun sendFollowState(position:Int,title:String,selected:Boolean){
        // Each call posts a fresh event through RxBus.getInstance().
        val event = ItemSelectEvent()
        event.position = position
        event.title = title
        event.selected = selected
        RxBus.getInstance().post(event)
    }
}
