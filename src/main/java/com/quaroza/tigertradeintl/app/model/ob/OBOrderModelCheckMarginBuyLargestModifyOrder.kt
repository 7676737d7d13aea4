/*
 * Modify-order button of the buying power dialog: emits false, rejecting the order at this check,
 * then dismisses the dialog without completing the stream.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.dialog.ThreeButtonDialog

import io.reactivex.ObservableEmitter

internal class OBOrderModelCheckMarginBuyLargestModifyOrder(private val dialog: ThreeButtonDialog,
    private val  outer:  MarginBuyLargestDialogObservable,
    private val emitter: ObservableEmitter<Boolean>): () -> Unit {
    override fun invoke() {
        emitter.onNext(false)
        dialog.safeDismiss()
    }
}
