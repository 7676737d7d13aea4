/*
 * Click handler that opens the deposit flow through AuthModel.gotoDeposit with the given context,
 * then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class NlvMakeDepositAction(private val dialog: BaseDialog, val context: Context, val callback: ()->Unit): () -> Unit {
    override fun invoke() {
        AuthModel.gotoDeposit(context)
        dialog.dismiss()
    }
}
