/*
 * Dialog handler that reports refusal by emitting false to the waiting emitter and then dismissing
 * the dialog, without completing the stream.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class ForbidShortSellingCancel(private val dialog: BaseDialog, private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(false)
        dialog.dismiss()
    }
}
