/*
 * Builds an RxJava source that shows a two-button warning about a limit order's price and emits
 * the user's choice as a Boolean. Each subscription creates and shows a new BaseDialog, and values
 * arrive only from its callbacks after a tap.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class AttentionLimitDialogObservable(
        private val context: Context,
        private val baseOrder: BaseOrder
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        BaseDialog(context).let { dialog ->
            dialog.setTitle(getCompatString(R.string.basic_order_attention))
            // The body text depends on the side. Only BUY gets the buy text, and any other
            // orientation, including SELL, gets the sell text.
            dialog.setContent(
                    if (baseOrder.orientation == OrderOrientation.BUY) {
                        getCompatString(R.string.basic_order_attention_limit_price_from_buy)
                    } else {
                        getCompatString(R.string.basic_order_attention_limit_price_from_sell)
                    }
            )
            dialog.setBtnLeftText(getCompatString(R.string.place_order_text_continue))
            dialog.setBtnRightText(getCompatString(R.string.basic_order_modify))
            // A success tap emits false and dismisses. A cancel tap emits true, the same value the
            // checks emit when no warning is needed.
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
}
