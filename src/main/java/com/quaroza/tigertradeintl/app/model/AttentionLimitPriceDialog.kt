/*
 * Wraps a limit-price warning dialog as an RxJava source. Subscribing builds and shows the dialog,
 * and the user's choice reaches the subscriber as one Boolean. The success callback emits false
 * and the cancel callback emits true, and each then dismisses the dialog. Nothing is emitted until
 * one of them fires.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class AttentionLimitPriceDialog(
        private val context: Context,
        private val baseOrder: BaseOrder,
        private val isPaper: Boolean
) : ObservableOnSubscribe<Boolean> {
    /**
     * A new dialog is built on each subscription, so subscribing twice shows two dialogs.
     */
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_attention))
        // Any orientation other than BUY gets the sell wording, not only SELL.
        val content =
                if (baseOrder.orientation == OrderOrientation.BUY) R.string.basic_order_attention_limit_price_from_buy
                else R.string.basic_order_attention_limit_price_from_sell
        dialog.setContent(getCompatString(content))
        dialog.setPaperDialog(isPaper)
        dialog.setBtnLeftText(getCompatString(R.string.place_order_text_continue))
        dialog.setBtnRightText(getCompatString(R.string.basic_order_modify))
        dialog.setOnSuccess {
            emitter.onNext(false)
            dialog.dismiss()
        }
        dialog.setOnCancel {
            emitter.onNext(true)
            dialog.dismiss()
        }
        dialog.show()
    }

}
