/*
 * Make-deposit button of the buying power dialog: opens the deposit flow with the outer source's
 * context and dismisses the dialog. It emits nothing, so the waiting check gets no value from this
 * tap.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.dialog.ThreeButtonDialog

import io.reactivex.ObservableEmitter

internal class OBOrderModelCheckMarginBuyLargestMakeDeposit(private val dialog: ThreeButtonDialog,
    private val  outer: MarginBuyLargestDialogObservable,
    private val emitter: ObservableEmitter<Boolean>): () -> Unit {
    override fun invoke() {
        AuthModel.gotoDeposit(outer.context)
        dialog.safeDismiss()
    }
}
