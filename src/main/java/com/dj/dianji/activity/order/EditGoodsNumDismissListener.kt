/*
 * Dismisses the quantity-edit dialog it wraps when that dialog reports a cancel.
 */
package com.dj.dianji.activity.order

import com.dj.dianji.widget.dialog.EditGoodsNumDialog

class EditGoodsNumDismissListener(val dialog: EditGoodsNumDialog) : EditGoodsNumDialog.CancelListener {
    override fun onCancel() {
        dialog.dismiss();
    }
}
