/*
 * Wraps a BaseDialog as a no-argument function that dismisses it when invoked.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class DialogDismissAction(private val dialog: BaseDialog): () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
