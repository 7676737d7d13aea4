/*
 * Handler that only dismisses the given explain dialog, with no emit or callback.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

class OrderModelCheckHKCurrencyDismiss(private val dialog: BaseExplainDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }

}
