/*
 * Callbacks for listing evaluations and confirming a submission, with loading and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.EvaluateBean
import com.dj.dianji.bean.ResultBean

interface EvaluateView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun onEvaluateListSuccess(result: ResultBean<ArrayList<EvaluateBean>>?)

    /**
     * Carries a non-null id beside a message that may be null.
     */
    fun evaluateSubmitSuccess(id: String, message: String?)

    fun onError(message: String?)
}
