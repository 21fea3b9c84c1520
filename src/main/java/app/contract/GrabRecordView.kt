/*
 * Grab record callbacks: a page arrives with its isRefresh flag, and a String result arrives with
 * the list position it belongs to. Loading and error hooks are also declared.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.GrabRecordBean
import com.dj.dianji.bean.ResultBean

interface GrabRecordView : MvpView {
    fun onGrabRecordSuccess(isRefresh: Boolean, list: BaseListBean<GrabRecordBean>?)
    fun onGrabResultSuccess(position: Int, result: ResultBean<String>?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
