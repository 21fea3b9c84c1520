/*
 * Base fragment that registers with AppGl's observers in onCreate and unregisters in
 * onDestroyView, with empty ThemeListener hooks for subclasses to fill.
 */
package com.dj.dianji.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.callback.ThemeListener
import com.dj.dianji.AppGl

abstract class BaseFragment : Fragment(), ThemeListener {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppGl.getInstance().registerObserver(this)
    }

    /**
     * Unregistration is tied to view teardown, while registration happens once per onCreate.
     */
    override fun onDestroyView() {
        AppGl.getInstance().unregisterObserver(this)
        super.onDestroyView()
    }

    override fun loadingCurrentTheme() {

    }

    override fun notifyByThemeChanged() {

    }
}
