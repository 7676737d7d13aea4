/*
 * Handles the sign-error dialog's button click by dismissing that same dialog and nothing more.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

class TradeAuthorizeFailSignErrorListener(private val dialog: SignErrorDialog) :
    SignErrorDialog.OnSignErrorDialogListener {

    override fun clickBtn() {
        dialog.dismiss()
    }
}
