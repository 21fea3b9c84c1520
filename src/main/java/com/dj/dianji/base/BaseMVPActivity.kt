/*
 * Activity base that holds an optional presenter, detaches it in onDestroy, and hands out
 * AutoDispose converters scoped to the activity's ON_DESTROY. The presenter can be reached through
 * the property, through the mPresenter alias and through getPresenter and setPresenter.
 */
package com.dj.dianji.base

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.mvp.BasePresenter
import app.mvp.MvpView
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseMVPActivity<T : BasePresenter<*>?> : BaseAppCompatActivity(), MvpView {

    public override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        // Streams built with this converter are disposed at ON_DESTROY, whatever event they were
        // subscribed in.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    var presenter: T? = null
        /**
         * The JvmName accessors free the names getPresenter and setPresenter for the explicit
         * functions below.
         */
        @JvmName("presenter") get
        @JvmName("presenter") set
    var mPresenter: T?
        get() = presenter
        set(value) { presenter = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Calls clearView before super.onDestroy unregisters from AppGl.
        if (presenter != null) presenter!!.clearView()
        super.onDestroy()
    }

    open fun showLoading() {}

    open fun hideLoading() {}

    fun getPresenter(): T? {
        return presenter
    }

    fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

}
