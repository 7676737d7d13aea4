/*
 * Dialog cancel handler that runs the owning consumer's callback, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class ForbidOptionsCancelAction(private val dialog: BaseDialog, private val parent: ForbidOptionsConsumer) : () -> Unit {
    override fun invoke() {
        parent.callback()
        dialog.dismiss()
    }
}
