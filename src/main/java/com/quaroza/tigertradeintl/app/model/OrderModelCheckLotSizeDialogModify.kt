/*
 * Success handler for the lot-size dialog: it emits false, unlike the true the filter yields for
 * valid quantities, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

class OrderModelCheckLotSizeDialogModify(private val dialog: BaseDialog,
                                          private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(false)
        dialog.dismiss()
    }

}
