/*
 * Dismisses the given sign-error dialog when its button is clicked, and takes no other action.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class EnableTwoStepFailSignErrorListener(private val dialog: SignErrorDialog) :
    SignErrorDialog.OnSignErrorDialogListener {
    override fun clickBtn() {
        dialog.dismiss()
    }
}
