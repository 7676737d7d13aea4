/*
 * When subscribed, builds and shows a three-button dialog saying buying power is short, worded
 * with the largest quantity read from a shared Ref.IntRef. Each button gets a handler holding the
 * dialog, this source and the subscriber's emitter. Modify order emits false and continue anyway
 * emits true. Make deposit opens the deposit flow and emits nothing. Nothing is emitted until a
 * button is tapped, so the stream waits on the user.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context
import android.view.Gravity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.dialog.ThreeButtonDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.Locale

import kotlin.jvm.internal.Ref

/**
 * maxQuantity is a shared mutable box, so the count shown is whatever it holds at subscribe time,
 * not at construction.
 */
internal class MarginBuyLargestDialogObservable(val maxQuantity: Ref.IntRef,
                                                        val isOption: Boolean,
                                                        val baseOrder: BaseOrder,
                                                        val price: Double,
                                                        val context:Context,
                                                        val stockDetail: StockDetail,
                                                        val strike:String,
                                                        val right: String,
                                                        val expiry: Long,
                                                        val holdingPosition: Int,
                                                        val quantity: Int): ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = ThreeButtonDialog(context)
        dialog.title = getCompatString(R.string.basic_order_insufficient_buying_power)
        // Option line: symbol, strike prefixed with a dollar sign, right upper-cased with
        // Locale.US so the result does not depend on the device locale, and expiry formatted as
        // MM/dd/yyyy.
        val expiryStr = "${stockDetail.symbol} $${strike} ${right.toUpperCase(Locale.US)} ${TimeUtil.toString(expiry,"MM/dd/yyyy")}"
        val content =
            if (isOption) {
                // Counts 0 and 1 take the singular string and any other count the plural one; the
                // format receives the count, then the option line.
                if (maxQuantity.element==1 || maxQuantity.element==0)
                {
                    String.format(getCompatString(R.string.basic_order_insufficient_buying_power_single_option), maxQuantity.element, expiryStr)
                } else {
                    String.format(getCompatString(R.string.basic_order_insufficient_buying_power_muti_option), maxQuantity.element, expiryStr)
                }
            } else {
                // Same singular/plural split for stocks, with the bare symbol in place of the
                // option line.
                if (maxQuantity.element==1 || maxQuantity.element==0) {
                    String.format(getCompatString(R.string.basic_order_insufficient_buying_power_single_stock), maxQuantity.element, stockDetail.symbol)
                } else {
                    String.format(getCompatString(R.string.basic_order_insufficient_buying_power_muti_stock), maxQuantity.element, stockDetail.symbol)
                }
            }
        dialog.content = content
        dialog.gravity = Gravity.LEFT

        dialog.btnFirstText = getCompatString(R.string.basic_order_modify_order)
        dialog.btnSecondText = getCompatString(R.string.basic_order_make_deposit)
        dialog.btnThirdText = getCompatString(R.string.basic_order_continue_anyway)

        // None of the handlers calls onComplete, so the stream stays open after a tap and only the
        // value emitted decides the check.
        dialog.onFirst = OBOrderModelCheckMarginBuyLargestModifyOrder(dialog, this, emitter)
        dialog.onSecond = OBOrderModelCheckMarginBuyLargestMakeDeposit(dialog, this, emitter)
        dialog.onThird = OBOrderModelCheckMarginBuyLargestContinueAnyway(dialog, this, emitter)
        dialog.show()
    }
}
