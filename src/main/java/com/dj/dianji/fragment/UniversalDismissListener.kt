/*
 * Closes the given UniversalChooseDialog when its secondary option is clicked; HomeBrandFragment's
 * long-press report dialog uses it this way.
 */
package com.dj.dianji.fragment

import com.dj.dianji.widget.dialog.UniversalChooseDialog

class UniversalDismissListener : UniversalChooseDialog.OnSecondaryClickListener{

    /**
     * The dialog that onClick dismisses.
     */
    lateinit var chooseDialog : UniversalChooseDialog
    constructor(chooseDialog: UniversalChooseDialog) {
        this.chooseDialog = chooseDialog
    }

    override fun onClick() {
        chooseDialog.dismiss()
    }

}
