/*
 * Callback that only dismisses the given explain dialog when it is invoked.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

class IsDelistedDismiss(private val dialog: BaseExplainDialog) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
