/*
 * Dialog success handler that only dismisses the dialog, without running any callback.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class ForbidOptionsDismissAction(private val dialog: BaseDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
