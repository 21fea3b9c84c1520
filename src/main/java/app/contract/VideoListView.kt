/*
 * Callbacks for a paged video list with loading and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean

interface VideoListView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun showVideoList(isRefresh: Boolean, data: BaseListBean<VideoBean>?)

    /**
     * Reports an action result by list position, carried as ResultBean<Boolean>.
     */
    fun onVideoActionResult(position: Int, result: ResultBean<Boolean>?)

    fun onError(message: String?)
}
