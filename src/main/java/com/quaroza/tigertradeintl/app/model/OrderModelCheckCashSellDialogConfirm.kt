/*
 * Confirm callback for the dialog built in OrderModelCheckCashSellDialogObservable: it pushes
 * false to that subscriber's emitter, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter

class OrderModelCheckCashSellDialogConfirm(val dialog: BaseExplainDialog,
                                           val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        // The value is emitted while the dialog is still showing, and dismissal follows.
        emitter.onNext(false)
        dialog.dismiss()
    }

}
