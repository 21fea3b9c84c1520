/*
 * A shared click listener that ignores every click.
 */
package com.dj.dianji.activity.coin

import android.view.View

class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

    companion object {
        val instance = EmptyClickListener()
    }
}
