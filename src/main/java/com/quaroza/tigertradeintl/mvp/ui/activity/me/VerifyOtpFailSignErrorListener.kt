/*
 * When its button is clicked, the sign-error dialog passed in is dismissed and nothing else
 * happens.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class VerifyOtpFailSignErrorListener(private val dialog: SignErrorDialog) :
    SignErrorDialog.OnSignErrorDialogListener {

    override fun clickBtn() {
        dialog.dismiss()
    }
}
