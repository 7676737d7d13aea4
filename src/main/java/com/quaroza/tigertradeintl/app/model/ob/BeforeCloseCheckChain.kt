/*
 * Runs two OBOrderModel checks in order, fractional share and then unfilled orders, before
 * callback. As a () -> Unit, an instance can be passed wherever a plain action is expected.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

internal class BeforeCloseCheckChain(
    private val context: Context,
    private val holdingPosition: Double,
    private val symbol: String,
    private val isOption: Boolean,
    private val expiry: Long,
    private val strike: String,
    private val right: String,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        OBOrderModel.isFractionalShare(context, holdingPosition) {
            // Passes false where BeforeOrderCheckChain passes instantOrder.
            OBOrderModel.checkUnfilledOrder(
                context,
                symbol,
                isOption,
                expiry,
                strike,
                right,
                false
            ) {
                callback()
            }
        }
    }
}
