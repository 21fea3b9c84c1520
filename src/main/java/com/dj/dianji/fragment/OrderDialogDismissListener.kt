/*
 * Dismisses the given OrderDialog when its secondary button is clicked, and does nothing else.
 */
package com.dj.dianji.fragment

import com.dj.dianji.widget.dialog.OrderDialog

class OrderDialogDismissListener(private val dialog: OrderDialog) : OrderDialog.OnSecondaryClickListener{

    override fun onClick() {
        dialog.dismiss()
    }

}
