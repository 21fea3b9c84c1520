/*
 * Response observer for nullable boolean result wrappers that drops both successful results and
 * error messages.
 */
package app.presenter

import app.net.callback.ResponseObserver
import com.dj.dianji.bean.ResultBean

class ResultIgnoreObserver : ResponseObserver<ResultBean<Boolean?>?>() {
    override fun onSuccess(result: ResultBean<Boolean?>?) {
    }

    override fun showErrorMessage(msg: String?) {
    }
}
