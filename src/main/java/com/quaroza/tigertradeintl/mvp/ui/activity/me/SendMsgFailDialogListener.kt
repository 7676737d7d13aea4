/*
 * Closes the given SignErrorDialog when its button is clicked, and does nothing else.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

public class SendMsgFailDialogListener(private val dialog: SignErrorDialog) : SignErrorDialog.OnSignErrorDialogListener {
    override fun clickBtn() {
        dialog.dismiss()
    }

}
