/*
 * Wraps a dialog's dismiss as a () -> Unit so it can be stored as a plain action.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

internal class DismissNonTradingHoursExplainAction(private val dialog: BaseExplainDialog) :
    () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
