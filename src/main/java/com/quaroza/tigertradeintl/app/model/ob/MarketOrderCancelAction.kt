/*
 * Cancel callback for the market order dialog. It emits 0 and then dismisses the dialog, and it
 * does not complete the emitter.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class MarketOrderCancelAction(private val dialog: BaseDialog, private val owner: MarketOrderDialogObservable, private val emitter: ObservableEmitter<Int>) : () -> Unit {


    override fun invoke() {
        emitter.onNext(0)
        dialog.dismiss()
    }

}
