/*
 * View contract holding only two loading hooks, both no-ops by default.
 */
package app.contract

import app.mvp.MvpView

interface EmptyView2 : MvpView {
    fun showLoading() {}
    fun hideLoading() {}
}
