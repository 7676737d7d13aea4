/*
 * Invoking it runs the ETF-leverage notice through OrderModel.checkEtfLeveraged, and moves on to
 * the NLV step only when OrderModel calls the lambda it is given.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

class NoticeBeforeOrderEtfAction(
        val context: Context,
        val etfLeveraged: Boolean,
        val symbol: String,
        val isOption: Boolean,
        val expiry: Long,
        val strike: String,
        val right: String,
        val instantOrder: Boolean,
        val isBuy: Boolean,
        val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        OrderModel.checkEtfLeveraged(context, etfLeveraged) {
            // Hands over this whole object, so later steps read symbol, strike, callback and the
            // other fields through outer.
            NoticeBeforeOrderNlvAction(this).invoke()
        }
    }

}
