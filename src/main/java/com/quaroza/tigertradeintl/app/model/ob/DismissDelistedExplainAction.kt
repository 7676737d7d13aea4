/*
 * Closes the given explain dialog each time this callback is invoked.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

internal class DismissDelistedExplainAction(private val dialog: BaseExplainDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }

}
