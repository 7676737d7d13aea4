/*
 * Modify handler for a margin-buy dialog: it emits false on the given emitter, then dismisses the
 * dialog, so that dialog's observable yields false for this choice.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

class OrderModelCheckMarginBuyLargestDialogModify(private val dialog: BaseDialog,
                                                   private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(false)
        dialog.dismiss()
    }

}
