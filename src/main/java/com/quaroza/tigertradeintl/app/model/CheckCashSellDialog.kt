/*
 * Wraps the insufficient-position warning as an RxJava source. Subscribing picks one of four
 * message templates by two choices: option versus stock, and singular versus plural count. It
 * fills the template with the held quantity and either a contract label or the symbol, then shows
 * it with an OK button. Confirming emits false and dismisses the dialog, and nothing else emits.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.Locale

/**
 * 当前可操作数量不足
 */
internal class CheckCashSellDialog(
        private val stockDetail: StockDetail,
        private val strike: String,
        private val right: String,
        private val expiry: Long,
        private val context: Context,
        private val baseOrder: BaseOrder,
        private val holdingPosition: Int
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // The contract label is the symbol, a dollar sign with the strike, the uppercased right
        // and the expiry as month/day/year. For example, symbol ABC, strike 150 and right call
        // give "ABC $150 CALL" followed by the date. Locale.US keeps the uppercasing independent
        // of the device language. The label is built for stock orders too, but only the option
        // branch reads it.
        val idiom = "${stockDetail.symbol} \$${strike} ${right.toUpperCase(Locale.US)} ${TimeUtil.toString(expiry, "MM/dd/yyyy")}"
        val dialog = BaseExplainDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_insufficient_position))
        val content = if (baseOrder.isOption) {    // 期权下单
            // Negative counts fall into the plural branch. Every template receives the count first
            // and the label or symbol second.
            if (holdingPosition == 0 || holdingPosition == 1) {    // 0 1 都是单数
                String.format(
                        getCompatString(R.string.basic_order_insufficient_position_single_option),
                        holdingPosition, idiom
                )
            } else {    // 复数 即 0 1 之外的数量
                String.format(
                        getCompatString(R.string.basic_order_insufficient_position_muti_option),
                        holdingPosition, idiom
                )
            }
        } else {
            if (holdingPosition == 0 || holdingPosition == 1) {    // 0 1 都是单数
                String.format(
                        getCompatString(R.string.basic_order_insufficient_position_single_stock),
                        holdingPosition, stockDetail.symbol
                )
            } else {    // 复数 即 0 1 之外的数量
                String.format(
                        getCompatString(R.string.basic_order_insufficient_position_muti_stock),
                        holdingPosition, stockDetail.symbol
                )
            }
        }
        dialog.setContent(content)
        dialog.setBtnText(getCompatString(R.string.me_ok))
        dialog.setOnConfirm {
            emitter.onNext(false)
            dialog.dismiss()
        }
        dialog.show()
    }
}
