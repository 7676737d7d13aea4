/*
 * Dismisses its sign-error dialog when the dialog's only button is clicked, with no further
 * effect.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class SettingOtpFailSignErrorListener(private val dialog: SignErrorDialog) :
    SignErrorDialog.OnSignErrorDialogListener {

    override fun clickBtn() {
        dialog.dismiss()
    }
}
