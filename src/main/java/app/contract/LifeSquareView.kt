/*
 * Square list callbacks plus a no-argument onSuccess, hideLoading and onError, none with a default
 * body.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareBean

interface LifeSquareView : MvpView {
    fun onSuccessSquareList(list: BaseListBean<LifeSquareBean>?)
    fun hideLoading()
    fun onError(message: String?)
    fun onSuccess()
}
