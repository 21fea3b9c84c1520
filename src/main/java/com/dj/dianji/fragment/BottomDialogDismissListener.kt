/*
 * Dismisses the BottomDialog it was built with when a TextDescDialog reports a close;
 * showActionDialog in HomeBrandFragment uses it this way.
 */
package com.dj.dianji.fragment

import com.dj.dianji.widget.dialog.BottomDialog

import app.ui.dialog.TextDescDialog

class BottomDialogDismissListener : TextDescDialog.TextDescCloseListener{

    /**
     * The bottom dialog that wraps the TextDescDialog's view and is closed by onClose.
     */
    lateinit var textDescDialog : BottomDialog
    constructor(textDescDialog: BottomDialog) {
        this.textDescDialog = textDescDialog
    }

    override fun onClose() {
        textDescDialog.dismiss()
    }

}
