/*
 * Shows a stop-order warning dialog on each subscription, with the given text inserted into the
 * warning template. It emits true from the cancel handler or false from the success handler,
 * dismissing the dialog either way.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class StopOrderDialogObservable(private val context: Context,
                                private val text: String)
    : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseDialog(context).apply {
            setTitle(getCompatString(R.string.advanced_order_stop_order_warning_attention))
            val content = String.format(
                    getCompatString(R.string.advanced_order_stop_order_warning),
                    text
            )
            setContent(content)
            // The button labels run continue then modify, the reverse of
            // ShortOrderDialogObservable, so read the emitted value from the handler rather than
            // the button side.
            setBtnLeftText(getCompatString(R.string.place_order_text_continue))
            setBtnRightText(getCompatString(R.string.trade_modify))
            // Neither handler completes the emitter, so downstream gets one value per handler that
            // fires and never an onComplete from here.
            setOnCancel {
                emitter.onNext(true)
                dismiss()
            }
            setOnSuccess {
                emitter.onNext(false)
                dismiss()
            }
        }
        dialog.show()
    }
}
