/*
 * Lazy-loading fragment base: lazyLoadData runs only when a view exists and the fragment is
 * visible, and only once per created view. Visibility arrives either from setUserVisibleHint, when
 * the fragment sits in a pager, or from onHiddenChanged, on show and hide. Both feed onVisible and
 * onInvisible. onCreateView resets firstLoad, builds the view and then tries to load, so a view
 * recreated after onDestroyView loads again. It also keeps the attach context for the login check
 * and for starting PhoneNumActivity.
 */
package com.dj.dianji.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callback.ThemeListener
import app.util.PreferenceUtils
import com.dj.dianji.activity.PhoneNumActivity

abstract class BaseLazyFragment : Fragment(), ThemeListener {
    /**
     * Set in onAttach; it is lateinit, so reading it or the properties below before attach throws.
     */
    protected lateinit var mContext: Context
    /**
     * Both properties and getHostContext return the same context; the JvmName keeps this getter
     * from clashing with getHostContext on the JVM.
     */
    val hostContext: Context @JvmName("hostContext") get() = mContext
    val fragmentContext: Context get() = mContext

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
        // Reads the hint back after super stores it, then routes to the shared visible and
        // invisible handlers.
        if (userVisibleHint) onVisible() else onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Being shown after hidden counts as becoming visible and triggers the same load check.
        if (!hidden) onVisible() else onInvisible()

    }

    protected open fun isViewCreated(): Boolean {
        return viewCreated
    }

    protected open fun isFragmentVisible2(): Boolean {
        return fragmentVisible
    }

    protected open fun isFirstLoad(): Boolean {
        return firstLoad
    }

    /**
     * Same flag as isFirstLoad(); the JvmName avoids a JVM signature clash with that method.
     */
    protected val isFirstLoad: Boolean @JvmName("firstLoadFlag") get() = firstLoad

    protected open fun onInvisible() {
        fragmentVisible = false
    }

    protected open fun onVisible() {
        fragmentVisible = true
        tryLazyLoad()
    }

    abstract fun lazyLoadData()

    protected open fun handleArguments(savedInstanceState: Bundle?) {

    }

    protected open fun tryLazyLoad() {
        // Trace: if the fragment becomes visible before the view exists, nothing happens.
        // onCreateView then finds the view flag, the visible flag and firstLoad all true and
        // loads. Later visibility changes find firstLoad and dataLoaded false, so they skip.
        if (isViewCreated() && isFragmentVisible2() && (dataLoaded || isFirstLoad())) {
            // Both flags are cleared before lazyLoadData, so a visibility callback during the load
            // fails the check and does not start a second load.
            dataLoaded = false
            firstLoad = false
            lazyLoadData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleArguments runs only for a non-null bundle with at least one entry.
        if (arguments != null) {
            if (arguments!!.size() > 0) handleArguments(arguments as Bundle)
        }
    }

    abstract fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset for each new view, so a view rebuilt after onDestroyView loads its data again.
        firstLoad = true
        val rootView = createContentView(inflater, container, savedInstanceState)
        // Set before tryLazyLoad, so an already-visible fragment loads now, before its view is
        // returned to the framework.
        viewCreated = true
        tryLazyLoad()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so visibility changes while no view exists skip loading.
        viewCreated = false
    }

    override fun loadingCurrentTheme() {

    }

    override fun notifyByThemeChanged() {

    }

    open fun isLoggedIn(): Boolean {
        // Logged in means the access_token preference is not empty; needs mContext, so only valid
        // after onAttach.
        val accessToken = PreferenceUtils.get(mContext, "access_token", "") as String
        return !TextUtils.isEmpty(accessToken)
    }

    fun getHostContext(): Context {
        return mContext
    }

    fun startPhoneNumActivity() {
        startActivity(Intent(mContext, PhoneNumActivity::class.java))
    }

}
