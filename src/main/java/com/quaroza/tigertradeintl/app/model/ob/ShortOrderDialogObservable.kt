/*
 * Shows a short-selling notice dialog each time the Observable it backs is subscribed, describing
 * the held position and the order's difference from it. Confirming saves the handler's argument to
 * DBUtil and emits true. No other path here emits, completes or errors. The difference shown
 * matches the one NoticeShortOrderFilter tests.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context
import android.view.Gravity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ShortOrderDialogObservable(private val holdingPosition: Int,
                                 private val baseOrder: BaseOrder,
                                 private val context: Context)
    : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // This is negative when the order sells more than is held; holding 100 with quantity 150
        // gives -50, which is formatted into the message.
        val shortSelling = holdingPosition - baseOrder.quantity
        val dialog = BaseDialog(context).apply {
            setTitle(getCompatString(R.string.basic_order_short_selling))
            // Option orders use their own template, and both templates receive the holding first
            // and the difference second.
            val content = String.format(
                    if (baseOrder.isOption)
                        getCompatString(R.string.basic_order_short_selling_option_notice_content)
                    else
                        getCompatString(R.string.basic_order_short_selling_notice_content),
                    holdingPosition, shortSelling
            )
            setContent(content)
            setSelectText(getCompatString(R.string.place_order_market_order_prompt_check_text))
            // The check item starts unchecked but can be toggled before confirming.
            setSelect(false)
            setCanSelect(true)
            setBtnLeftText(getCompatString(R.string.trade_modify))
            setBtnRightText(getCompatString(R.string.place_order_text_continue))
            setGravity(Gravity.LEFT)
            setOnSuccessWithSelect {
                // Persists the handler's argument under this key, so the choice outlives the
                // dialog.
                DBUtil.put("PLACE_ORDER_IGNORE_SHORT_SELLING_NOTICE", it)
                emitter.onNext(true)
                dismiss()
            }
        }
        dialog.show()
    }
}
