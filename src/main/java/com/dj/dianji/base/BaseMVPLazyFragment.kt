package com.dj.dianji.base

import androidx.lifecycle.Lifecycle
import app.mvp.BasePresenter
import app.mvp.MvpView
import e.d_2
import e.e_2
import e.u.a.b

abstract class BaseMVPLazyFragment<T : BasePresenter<*>> : BaseLazyFragment(), MvpView {

    private var presenter: T? = null

    /**
     * Disposal is tied to the fragment's ON_DESTROY, which can come later than onDestroyView.
     */
    override fun <T> bindAutoDispose(): e_2<T> {
        return d_2.a(b.i(this, Lifecycle.Event.ON_DESTROY))
    }

    fun getPresenter(): T? {
        return presenter
    }

    fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

    override fun onDestroyView() {
        // Detaches on every view teardown, so a presenter kept across view recreation must be
        // re-bound.
        if (presenter != null) presenter!!.clearView()
        super.onDestroyView()
    }

}
