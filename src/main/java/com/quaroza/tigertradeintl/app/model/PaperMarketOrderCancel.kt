/*
 * Cancel callback for the paper market-order dialog. It emits 0 to the subscriber first and then
 * dismisses the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

class PaperMarketOrderCancel(private val dialog: BaseDialog, private val owner: IsSupportPaperMarketOrderDialogObservable, private val emitter: ObservableEmitter<Int>) : Function0<Unit> {
    override fun invoke() {
        emitter.onNext(0)
        dialog.dismiss()
    }
}
