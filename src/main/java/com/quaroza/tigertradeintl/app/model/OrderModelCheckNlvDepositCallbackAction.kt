/*
 * Dialog button action that opens the deposit flow and dismisses the dialog, then runs the
 * supplied callback, so the caller is told only after both steps.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import kotlin.jvm.functions.Function0

class OrderModelCheckNlvDepositCallbackAction(
        private val dialog: BaseDialog,
        private val context: Context,
        private val callback: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        AuthModel.gotoDeposit(context)
        dialog.dismiss()
        callback()
    }

}
