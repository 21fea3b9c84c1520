/*
 * Dismisses a UniversalDialog on its primary click, reading the dialog through the shared Ref at
 * click time.
 */
package com.dj.dianji.activity

import com.dj.dianji.widget.dialog.UniversalDialog
import kotlin.jvm.internal.Ref

class UniversalDialogDismissListener(private val dialogRef: Ref.ObjectRef<UniversalDialog>) : UniversalDialog.OnPrimaryClickListener {
    override fun onClick3() {
        dialogRef.element.dismiss()
    }
}
