/*
 * Closes the given BottomDialog whenever the AddressSelectView reports that it should be
 * dismissed.
 */
package com.dj.dianji.activity

import app.mvp.picker.AddressSelectView
import com.dj.dianji.widget.dialog.BottomDialog

class DismissBottomDialogCallback(private val dialog: BottomDialog) :
    AddressSelectView.DismissListener {
    override fun onDismiss() {
        dialog.dismiss()
    }
}
