/*
 * Click handler that runs the callback first and only then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class DayTradeContinueAnywayAction(private val dialog: BaseDialog, val callback: ()->Unit): () -> Unit {
    override fun invoke() {
        callback.invoke()
        dialog.dismiss()
    }
}
