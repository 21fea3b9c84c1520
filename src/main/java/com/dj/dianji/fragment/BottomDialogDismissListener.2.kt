package com.dj.dianji.fragment

import app.ui.dialog.OrderDeliverDialog
import com.dj.dianji.widget.dialog.BottomDialog

/**
 * Close handler for the delivery view that dismisses the bottom dialog hosting it.
 */
class BottomDialogDismissListener(private val dialog: BottomDialog) : OrderDeliverDialog.OrderDeliverCloseListener {

    override fun onClose() {
        dialog.dismiss()
    }

}
