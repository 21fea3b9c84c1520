/*
 * Discards both the result and any error, so a video status report is fire-and-forget.
 */
package app.presenter

import app.net.callback.ResponseObserver
import com.dj.dianji.bean.ResultBean

// 视频状态上报时，统一全部忽略的一个回调类
class VideoIgnoreCallback : ResponseObserver<ResultBean<Boolean>>() {
    override fun showErrorMessage(errMsg: String?) {
    }

    override fun onSuccess(bean: ResultBean<Boolean>?) {
    }
}
