/*
 * Closes the given sign-error dialog when its button is pressed and does nothing else.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class GetFailDismissListener(private val dialog: SignErrorDialog): SignErrorDialog.OnSignErrorDialogListener {
    override fun clickBtn() {
        dialog.dismiss()
    }
}
