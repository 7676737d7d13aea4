/*
 * Closes the given dialog through safeDismiss when invoked, for use as a no-argument dialog
 * callback.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class SafeDismissAction(private val dialog: BaseDialog) : () -> Unit {
    override fun invoke() = dialog.safeDismiss()
}
