/*
 * Dismisses a BottomDialog on a universal cancel, reading it through a Ref so it can be assigned
 * after this listener exists.
 */
package com.dj.dianji.activity

import app.ui.dialog.UniversalBottomDialog
import com.dj.dianji.widget.dialog.BottomDialog
import kotlin.jvm.internal.Ref

class BottomDialogDismissListenerH(private val dialogRef: Ref.ObjectRef<BottomDialog>) : UniversalBottomDialog.UniversalCancelListener {
    override fun onCancel() {
        dialogRef.element.dismiss()
    }
}
