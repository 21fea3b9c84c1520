/*
 * Response observer for area results that ignores both the returned area data and any error
 * message.
 */
package app.presenter

import app.net.callback.ResponseObserver
import com.dj.dianji.bean.AreaBean

class AreaIgnoreObserver : ResponseObserver<AreaBean?>() {
    override fun onSuccess(result: AreaBean?) {
    }

    override fun showErrorMessage(msg: String?) {
    }
}
