/*
 * Callbacks for video detail, stop, and both balance results, plus error and hideLoading; no
 * showLoading is declared.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.PublishVideoDetailBean
import com.dj.dianji.bean.ResultBean

interface PublishVideoView : MvpView {

    fun onVideoDetailSuccess(data: PublishVideoDetailBean?)

    fun onStopVideoPublish(result: ResultBean<Boolean>?)

    fun onSupermarketBalanceSuccess(result: ResultBean<String>?)

    fun onAuspiciousBalanceSuccess(result: ResultBean<String>?)

    fun onError(message: String?)

    fun hideLoading()
}
