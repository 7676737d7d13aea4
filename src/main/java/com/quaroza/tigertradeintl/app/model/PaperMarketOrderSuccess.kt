/*
 * Success callback for the paper market-order dialog. It emits 3 to the subscriber and then
 * dismisses the dialog, so its value differs from cancel's 0 and from -1 when no dialog is shown.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

class PaperMarketOrderSuccess(private val dialog: BaseDialog, private val owner: IsSupportPaperMarketOrderDialogObservable, private val emitter: ObservableEmitter<Int>) : Function0<Unit> {
    override fun invoke() {
        emitter.onNext(3)
        dialog.dismiss()

    }
}
