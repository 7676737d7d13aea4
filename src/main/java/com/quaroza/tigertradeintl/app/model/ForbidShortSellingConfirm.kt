/*
 * Dialog handler that reports approval by emitting true to the waiting emitter and then dismissing
 * the dialog, without completing the stream.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter

internal class ForbidShortSellingConfirm(private val dialog: BaseDialog, private val emitter: ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        emitter.onNext(true)
        dialog.dismiss()
    }
}
