/*
 * Callbacks for a paged play list, action results, dictionary entries, loading and errors.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoPlayBean

interface VideoPlayView : MvpView {

    fun onSuccess(isRefresh: Boolean, data: BaseListBean<VideoPlayBean>?)

    fun onPostSuccess(data: Any?)

    /**
     * Gets the video object itself together with an Int result in ResultBean.
     */
    fun onVideoActionSuccess(video: VideoPlayBean, result: ResultBean<Int>?)

    fun onCommonDictSuccess(result: ResultBean<ArrayList<CommonDictBean>>?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)
}
