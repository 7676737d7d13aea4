/*
 * Click handler that only dismisses the given dialog, emitting nothing and running no callback.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class OBOrderModelCheckNlvDismiss(private val dialog: BaseDialog): () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
