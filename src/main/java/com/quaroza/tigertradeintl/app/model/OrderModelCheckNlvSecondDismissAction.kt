/*
 * Dialog button action that only dismisses its dialog, with the same body as the first dismiss
 * action.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog
import kotlin.jvm.functions.Function0

class OrderModelCheckNlvSecondDismissAction(
        private val dialog: BaseDialog
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
    }

}
