/*
 * Callbacks for a supplement request: a nullable String result, loading hooks and errors.
 */
package app.contract

import app.mvp.MvpView

interface SupplementView : MvpView {
    fun onSupplementSuccess(result: String?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)
}
