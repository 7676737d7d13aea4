/*
 * Shows a stop-order warning dialog on subscribe and turns the user's choice into one Boolean:
 * onCancel emits true and onSuccess emits false, each then dismissing the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class StopOrderDialogObservable(private val context: Context, private val text: String) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        BaseDialog(context).also {
            it.title = getCompatString(R.string.advanced_order_stop_order_warning_attention)
            // The warning string is formatted with the single value text, so it must hold one
            // placeholder.
            it.content = getCompatString(R.string.advanced_order_stop_order_warning).format(text)
            it.btnLeftText = getCompatString(R.string.place_order_text_continue)
            it.btnRightText = getCompatString(R.string.trade_modify)
            // Left button continues with the order, right button goes back to modify it
            it.onCancel = {
                emitter.onNext(true)
                it.dismiss()
            }
            it.onSuccess = {
                emitter.onNext(false)
                it.dismiss()
            }
        }.show()
    }

}
