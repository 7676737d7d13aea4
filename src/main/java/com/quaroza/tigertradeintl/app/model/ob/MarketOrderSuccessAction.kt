/*
 * Success callback for the market order dialog. It emits 3 and then dismisses the dialog, without
 * completing the emitter.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class MarketOrderSuccessAction(private val dialog: BaseDialog, private val owner: MarketOrderDialogObservable, private val emitter: ObservableEmitter<Int>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(3)
        dialog.dismiss()
    }


}
