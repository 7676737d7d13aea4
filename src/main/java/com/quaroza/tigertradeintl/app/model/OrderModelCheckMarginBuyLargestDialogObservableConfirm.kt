/*
 * Handles the confirm button of the margin-buy-largest explanation dialog: it emits false to the
 * waiting subscriber, ending the check with a refusal, and then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import io.reactivex.ObservableEmitter

class OrderModelCheckMarginBuyLargestDialogObservableConfirm(
        private val dialog: BaseExplainDialog,
        private val outer: OrderModelCheckMarginBuyLargestDialogObservable,
        private val emitter: ObservableEmitter<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        emitter.onNext(false)
        dialog.dismiss()
    }

}
