/*
 * Fragment base whose lifecycle overrides only call the superclass, giving subclasses a common
 * parent with no added behavior.
 */
package com.dj.dianji.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class BaseStateFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
