/*
 * View contract whose two loading hooks default to empty no-op bodies.
 */
package app.contract

import app.mvp.MvpView

interface ActionView : MvpView {
    fun showLoading() {}
    fun hideLoading() {}
}
