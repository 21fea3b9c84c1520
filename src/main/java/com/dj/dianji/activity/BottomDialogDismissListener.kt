/*
 * Dismisses a BottomDialog when the address picker is cancelled, reading the dialog from the
 * shared Ref only at that moment.
 */
package com.dj.dianji.activity

import app.mvp.picker.AddressPicker
import com.dj.dianji.widget.dialog.BottomDialog
import kotlin.jvm.internal.Ref

class BottomDialogDismissListener(private val dialogRef: Ref.ObjectRef<BottomDialog>) : AddressPicker.OnAddressCancelListener {
    override fun onCancel() {
        dialogRef.element.dismiss()
    }
}
