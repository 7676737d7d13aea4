/*
 * Continue handler for a leveraged ETF dialog: it calls OrderModel.putAuthEtf, then runs the
 * callback, and only then dismisses the dialog, so putAuthEtf has always run before the callback.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

class OrderModelCheckEtfLeveragedContinue(private val dialog: BaseDialog,
                                        private val isPaper: Boolean,
                                        private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        OrderModel.putAuthEtf()
        callback.invoke()
        dialog.dismiss()
    }

}
