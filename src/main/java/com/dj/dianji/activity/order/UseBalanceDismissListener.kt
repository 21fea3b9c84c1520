/*
 * Closes the balance dialog it wraps when that dialog's cancel callback fires.
 */
package com.dj.dianji.activity.order

import com.dj.dianji.widget.dialog.UseBalanceDialog

class UseBalanceDismissListener(val dialog: UseBalanceDialog) : UseBalanceDialog.OnCancelListener {
    override fun onClick() {
        dialog.dismiss()
    }
}
