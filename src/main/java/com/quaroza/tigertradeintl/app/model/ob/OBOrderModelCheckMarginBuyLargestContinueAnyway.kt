/*
 * Continue-anyway button of the buying power dialog: emits true so the order check proceeds, then
 * dismisses the dialog without completing the stream.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.dialog.ThreeButtonDialog

import io.reactivex.ObservableEmitter

internal class OBOrderModelCheckMarginBuyLargestContinueAnyway(private val dialog: ThreeButtonDialog,
    private val  outer: MarginBuyLargestDialogObservable,
    private val emitter: ObservableEmitter<Boolean>): () -> Unit {
    override fun invoke() {
        emitter.onNext(true)
        dialog.safeDismiss()
    }
}
