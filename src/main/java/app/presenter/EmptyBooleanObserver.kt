/*
 * Observer for Boolean result responses that ignores both the error message and the result.
 */
package app.presenter

import app.net.callback.ResponseObserver
import com.dj.dianji.bean.ResultBean

class EmptyBooleanObserver : ResponseObserver<ResultBean<Boolean>?>() {
    override fun showErrorMessage(errMsg: String?) {

    }

    override fun onSuccess(result: ResultBean<Boolean>?) {

    }
}
