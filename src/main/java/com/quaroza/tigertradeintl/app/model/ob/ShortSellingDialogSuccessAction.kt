/*
 * Short-selling dialog success handler: emits false before dismissing, the opposite of the cancel
 * handler and of a shortable contract.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class ShortSellingDialogSuccessAction(private val dialog: BaseDialog, private val symbol: String?, private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(false)
        dialog.safeDismiss()
    }
}
