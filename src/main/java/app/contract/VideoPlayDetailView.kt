/*
 * Callbacks for a paged video play list, action posts, dictionary entries, loading and errors.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoPlayBean

interface VideoPlayDetailView : MvpView {

    fun onSuccess(isRefresh: Boolean, data: BaseListBean<VideoPlayBean>?)

    fun onPostSuccess(data: Any?)

    /**
     * Receives the affected VideoPlayBean itself with an Int result, rather than a list position.
     */
    fun onVideoActionSuccess(video: VideoPlayBean, result: ResultBean<Int>?)

    fun onCommonDictSuccess(result: ResultBean<ArrayList<CommonDictBean>>?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)
}
