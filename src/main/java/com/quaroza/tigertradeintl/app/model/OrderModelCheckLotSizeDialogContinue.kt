/*
 * Cancel handler for the lot-size dialog: it emits true, the same value the lot-size filter yields
 * when no dialog is needed, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

class OrderModelCheckLotSizeDialogContinue(private val dialog: BaseDialog,
                                          private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(true)
        dialog.dismiss()
    }

}
