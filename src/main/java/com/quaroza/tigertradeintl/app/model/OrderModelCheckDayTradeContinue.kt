/*
 * Continue handler for a day-trade dialog: it runs the supplied callback first, then dismisses the
 * dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

class OrderModelCheckDayTradeContinue(private val dialog: BaseDialog,
                                    private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
        dialog.dismiss()
    }

}
