/*
 * Builds and shows a short-selling confirmation dialog each time it is subscribed, choosing the
 * option or stock text by baseOrder.isOption. The message is formatted with the held position and
 * the gap between it and the order quantity. That gap, the dialog and the emitter go to
 * NoticeShortOrderDialogContinue as the select-aware success handler, so what the stream emits
 * comes from that handler. The checkbox starts unticked but can be ticked.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.view.Gravity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ShortOrderDialogObservable(private val holdingPosition: Int, private val baseOrder: BaseOrder, private val context: Context, private val isPaper: Boolean) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // Example: holding 100 with an order quantity of 150 gives -50, and that value is both
        // shown and passed on.
        val quantity = holdingPosition - baseOrder.quantity
        BaseDialog(context).also {
            it.title = getCompatString(R.string.basic_order_short_selling)
            val content = if (baseOrder.isOption) {
                getCompatString(R.string.basic_order_short_selling_option_notice_content)
            } else {
                getCompatString(R.string.basic_order_short_selling_notice_content)
            }
            it.content = content.format(holdingPosition, quantity)
            it.selectText = getCompatString(R.string.place_order_market_order_prompt_check_text)
            it.isSelect = false
            it.canSelect = true
            it.btnLeftText = getCompatString(R.string.trade_modify)
            it.btnRightText = getCompatString(R.string.place_order_text_continue)
            it.isPaperDialog = isPaper
            it.gravity = Gravity.LEFT
            it.onSuccessWithSelect = NoticeShortOrderDialogContinue(it, quantity, emitter)
        }.show()
    }

}
