/*
 * A view contract with loading and error hooks that all default to doing nothing.
 */
package app.contract

import app.mvp.MvpView

interface PlainView : MvpView {
    fun hideLoading() {}

    fun showLoading() {}

    fun onError(msg: String) {}
}
