/*
 * Adapts the universal picker's cancel event into dismissing the bottom dialog it was given.
 */
package com.dj.dianji.activity.order

import com.dj.dianji.widget.dialog.BottomDialog

import app.ui.dialog.UniversalBottomDialog

class DismissCallback(private val dialog: BottomDialog) : UniversalBottomDialog.UniversalCancelListener {
    override fun onCancel() {
        dialog.dismiss()
    }
}
