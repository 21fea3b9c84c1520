/*
 * Fragment base with a presenter that is told to clearView when the view is destroyed.
 */
package com.dj.dianji.base

import app.mvp.BasePresenter
import app.mvp.MvpView

abstract class BaseMVPFragment<T : BasePresenter<*>> : BaseFragment(), MvpView {

    protected var presenter: T? = null

    override fun onDestroyView() {
        if (presenter != null) presenter!!.clearView()
        super.onDestroyView()
    }

}
