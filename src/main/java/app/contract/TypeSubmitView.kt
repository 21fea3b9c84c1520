/*
 * Callbacks for loading a type list of CommonDictBean entries and for a submission that reports
 * only a nullable message.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean

interface TypeSubmitView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun onTypeListSuccess(result: ResultBean<ArrayList<CommonDictBean>>?)

    fun onSubmitSuccess(message: String?)

    fun onError(message: String?)
}
