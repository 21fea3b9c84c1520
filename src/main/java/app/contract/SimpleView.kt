/*
 * View contract with just two loading hooks that do nothing by default.
 */
package app.contract

import app.mvp.MvpView

interface SimpleView : MvpView {
    fun showLoading() {}
    fun hideLoading() {}
}
