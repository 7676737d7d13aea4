/*
 * Dismiss button of the short selling dialog: emits false into the waiting check, rejecting the
 * order, and then closes the dialog.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter

internal class OBOrderModelCheckShortSellingDismiss(private val dialog: BaseExplainDialog,
    private val emitter: ObservableEmitter<Boolean>): () -> Unit {
    override fun invoke() {
        emitter.onNext(false)
        dialog.dismiss()
    }
}
