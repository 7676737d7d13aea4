/*
 * Handles the button of the short-selling dialog: it emits false to the waiting subscriber and
 * then dismisses the dialog, without completing the emitter.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import io.reactivex.ObservableEmitter

class OrderModelCheckShortSellingDismissAction(
        private val dialog: BaseExplainDialog,
        private val emitter: ObservableEmitter<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        emitter.onNext(false)
        dialog.dismiss()
    }

}
