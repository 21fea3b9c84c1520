/*
 * View contract whose only members are two loading hooks with empty defaults.
 */
package app.contract

import app.mvp.MvpView

interface NoopView : MvpView {
    fun showLoading() {}
    fun hideLoading() {}
}
