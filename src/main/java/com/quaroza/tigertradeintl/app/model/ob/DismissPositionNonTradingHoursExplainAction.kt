/*
 * Same as DismissNonTradingHoursExplainAction: invoking it only dismisses the held dialog.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

internal class DismissPositionNonTradingHoursExplainAction(private val dialog: BaseExplainDialog) :
    () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
