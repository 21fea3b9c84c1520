/*
 * Lazy-load gate like BaseLazyFragment's, but with no stored context, no login check and no
 * observer registration. lazyLoadData runs once per created view, the first time that view exists
 * while the fragment is visible. Visibility comes from setUserVisibleHint or onHiddenChanged
 * through onVisible and onInvisible. onCreateView resets firstLoad, builds the view and then
 * checks.
 */
package com.dj.dianji.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callback.ThemeListener

abstract class BaseLazyStateFragment : Fragment(), ThemeListener {
    /**
     * Fragment的View加载完毕的标记
     */
    private var viewCreated: Boolean = false

    /**
     * 用户对于Fragment的可见状态标记
     */
    private var fragmentVisible: Boolean = false

    /**
     * 是否首次加载
     */
    private var firstLoad = true

    /**
     * 为true时在可见后重新加载数据
     */
    private var dataLoaded = false

    /**
     * 视图是否已经对用户可见，系统的方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads the stored hint back and routes to the shared handlers, which may start the load.
        if (userVisibleHint) onVisible() else onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A show after hide counts as visible and re-runs the load check.
        if (!hidden) onVisible() else onInvisible()

    }

    protected open fun isViewCreated(): Boolean {
        return viewCreated
    }

    protected open fun isFragmentVisible(): Boolean {
        return fragmentVisible
    }

    protected open fun isFirstLoad(): Boolean {
        return firstLoad
    }

    protected open fun onInvisible() {
        fragmentVisible = false
    }

    protected open fun onVisible() {
        fragmentVisible = true
        tryLazyLoad()
    }

    abstract fun lazyLoadData()

    open fun handleArguments(savedInstanceState: Bundle?) {

    }

    protected open fun tryLazyLoad() {
        // Trace: visible before onCreateView does nothing. onCreateView finds all three conditions
        // true and loads once. Later calls to onVisible see firstLoad and dataLoaded false and
        // skip.
        if (isViewCreated() && isFragmentVisible() && (dataLoaded || isFirstLoad())) {
            // Cleared before lazyLoadData, so re-entrant visibility callbacks cannot load twice.
            dataLoaded = false
            firstLoad = false
            lazyLoadData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Null or empty argument bundles skip handleArguments.
            if (arguments!!.size() > 0) handleArguments(arguments as Bundle)
        }
    }

    /**
     * Must return a non-null View, because onCreateView below declares a non-null return.
     */
    abstract fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reset per view, so a view rebuilt after onDestroyView loads again.
        firstLoad = true
        val rootView = createContentView(inflater, container, savedInstanceState)
        viewCreated = true
        tryLazyLoad()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without a view, later visibility changes fail the load check.
        viewCreated = false
    }

    override fun loadingCurrentTheme() {

    }

    override fun notifyByThemeChanged() {

    }

}
