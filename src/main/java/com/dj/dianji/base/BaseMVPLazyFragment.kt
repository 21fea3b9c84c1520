/*
 * Lazy fragment base with a presenter and AutoDispose converters. The presenter is cleared from
 * its view in onDestroyView, while streams are disposed later, at the fragment's ON_DESTROY.
 */
package com.dj.dianji.base

import androidx.lifecycle.Lifecycle
import app.mvp.BasePresenter
import app.mvp.MvpView
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseMVPLazyFragment<T : BasePresenter<*>?> : BaseLazyFragment(), MvpView {

    var presenter: T? = null
        /**
         * The JvmName accessors avoid a JVM clash with getPresenter and setPresenter below.
         */
        @JvmName("presenter") get
        @JvmName("presenter") set
    var mPresenter: T?
        get() = presenter
        set(value) { presenter = value }

    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    fun getPresenter(): T? {
        return presenter
    }

    fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

    override fun onDestroyView() {
        // Calls clearView before the base class marks the view as gone.
        if (presenter != null) presenter!!.clearView()
        super.onDestroyView()
    }

}
