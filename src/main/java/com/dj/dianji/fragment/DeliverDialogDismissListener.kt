/*
 * Closes the given BottomDialog when an OrderDeliverDialog reports that it has been closed.
 */
package com.dj.dianji.fragment

import app.ui.dialog.OrderDeliverDialog
import com.dj.dianji.widget.dialog.BottomDialog

class DeliverDialogDismissListener(private val dialog: BottomDialog) : OrderDeliverDialog.OrderDeliverCloseListener {

    override fun onClose() {
        dialog.dismiss()
    }

}
