package com.dj.dianji.base

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.mvp.BasePresenter
import app.mvp.MvpView
import e.d_2
import e.e_2
import e.u.a.b

abstract class BaseMVPActivity<T : BasePresenter<*>> : BaseAppCompatActivity(), MvpView {

    /**
     * Ties stream disposal to this activity's ON_DESTROY event.
     */
    public override fun <T> bindAutoDispose(): e_2<T> {
        return d_2.a(b.i(this, Lifecycle.Event.ON_DESTROY))
    }

    private var presenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Detaches the view from the presenter before destruction so callbacks do not reach a dead
        // activity.
        if (presenter != null) presenter!!.clearView()
        super.onDestroy()
    }

    abstract fun showLoading()

    abstract fun hideLoading()

    fun getPresenter(): T? {
        return presenter
    }

    fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

}
