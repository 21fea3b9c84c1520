/*
 * A view contract that adds only loading hooks, both with empty default bodies.
 */
package app.contract

import app.mvp.MvpView

interface EmptyView : MvpView {
    fun hideLoading() {}

    fun showLoading() {}
}
