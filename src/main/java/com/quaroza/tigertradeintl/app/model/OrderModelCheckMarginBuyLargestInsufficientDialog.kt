/*
 * Shows a two-button insufficient-buying-power dialog as the source of an RxJava
 * Observable<Boolean>. The message wording depends on whether the order is an option or a stock,
 * and on whether the count is singular or plural. The success callback is given the emitter, while
 * the cancel callback gets only the dialog and the context, so only the success path can send a
 * value downstream.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref
import java.util.Locale

class OrderModelCheckMarginBuyLargestInsufficientDialog(
        private val maxQuantity: Ref.IntRef,
        private val isOption: Boolean,
        private val isHK: Boolean,
        private val price: Double,
        private val lotSize: Int,
        private val context: Context,
        private val stockDetail: StockDetail,
        private val strike: String,
        private val right: String,
        private val expiry: Long,
        private val holdingPosition: Int,
        private val baseOrder: BaseOrder,
        private val quantity: Int
) : ObservableOnSubscribe<Boolean> {

    /**
     * Each subscription creates and shows a fresh dialog, so subscribing again shows another one.
     */
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_insufficient_buying_power))

        // The label joins the symbol, a dollar sign directly before the strike, the right
        // upper-cased with Locale.US so the text does not follow the device locale, and the expiry
        // formatted as MM/dd/yyyy; e.g. strike "150" with right "call" gives "$150 CALL".
        val optionInfo = "${stockDetail.symbol} $${strike} ${right.toUpperCase(Locale.US)} ${TimeUtil.toString(expiry, "MM/dd/yyyy")}"

        // isOption picks the option or stock template pair, then a count of 0 or 1 picks the
        // singular text and any other count the plural; options pass optionInfo as the second
        // argument, stocks only the symbol.
        val content =
                if (isOption) {
                    if (maxQuantity.element == 1 || maxQuantity.element == 0) {
                        String.format(getCompatString(R.string.basic_order_insufficient_buying_power_single_option), maxQuantity.element, optionInfo)
                    } else {
                        String.format(getCompatString(R.string.basic_order_insufficient_buying_power_muti_option), maxQuantity.element, optionInfo)
                    }
                } else {
                    if (maxQuantity.element == 1 || maxQuantity.element == 0) {
                        String.format(getCompatString(R.string.basic_order_insufficient_buying_power_single_stock), maxQuantity.element, stockDetail.symbol)
                    } else {
                        String.format(getCompatString(R.string.basic_order_insufficient_buying_power_muti_stock), maxQuantity.element, stockDetail.symbol)
                    }
                }

        dialog.setContent(content)

        dialog.setBtnLeftText(getCompatString(R.string.basic_order_make_deposit))
        dialog.setBtnRightText(getCompatString(R.string.basic_order_modify_order))

        dialog.setOnSuccess(OrderModelCheckMarginBuyLargestDialogModify(dialog, emitter))

        // The cancel action is not given the emitter, so pressing it sends nothing to a subscriber
        // waiting on this Observable.
        dialog.setOnCancel(OrderModelCheckMarginBuyLargestDialogDeposit(dialog, context))

        dialog.show()
    }

}
