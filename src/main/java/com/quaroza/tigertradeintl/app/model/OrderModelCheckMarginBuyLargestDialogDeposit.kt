/*
 * Deposit handler for a margin-buy dialog: it opens the deposit flow through AuthModel.gotoDeposit
 * with the given context, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.widget.base.BaseDialog

class OrderModelCheckMarginBuyLargestDialogDeposit(private val dialog: BaseDialog,
                                                   private val context: Context) : () -> Unit {
    override fun invoke() {
        AuthModel.gotoDeposit(context)
        dialog.dismiss()
    }

}
