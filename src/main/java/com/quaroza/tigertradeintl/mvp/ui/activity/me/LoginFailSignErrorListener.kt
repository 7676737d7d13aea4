/*
 * Closes the sign-error dialog it was built with when that dialog's button is clicked, and does
 * nothing else.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class LoginFailSignErrorListener(private val dialog: SignErrorDialog) :
    SignErrorDialog.OnSignErrorDialogListener {

    override fun clickBtn() {
        dialog.dismiss()
    }
}
