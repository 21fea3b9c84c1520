/*
 * Callbacks for a paged play list, posted actions, dictionary entries, loading and errors.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoPlayBean

interface VideoPlayListView : MvpView {

    fun onSuccess(isRefresh: Boolean, data: BaseListBean<VideoPlayBean>?)

    fun onPostSuccess(data: Any?)

    /**
     * Hands back the VideoPlayBean the action concerned, paired with an Int result.
     */
    fun onVideoActionSuccess(video: VideoPlayBean, result: ResultBean<Int>?)

    fun onCommonDictSuccess(result: ResultBean<ArrayList<CommonDictBean>>?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)
}
