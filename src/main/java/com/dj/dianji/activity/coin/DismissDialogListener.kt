/*
 * Closes the dialog it was given when that dialog's primary button calls onClick3.
 */
package com.dj.dianji.activity.coin

import com.dj.dianji.widget.dialog.UniversalDialog

class DismissDialogListener(private val dialog: UniversalDialog) :
    UniversalDialog.OnPrimaryClickListener {
    override fun onClick3() {
        dialog.dismiss()
    }
}
