/*
 * Tick-size dialog cancel handler: emits true to the subscriber before dismissing, matching the
 * value emitted when the price already fits the tick size.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class TickSizeDialogCancelAction(private val dialog: BaseDialog, private val parent: TickSizeDialogSubscribe, private val symbol: String?, private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(true)
        dialog.safeDismiss()
    }
}
