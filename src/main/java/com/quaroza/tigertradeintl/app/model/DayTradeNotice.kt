/*
 * Chains three OrderModel checks as a no-argument function. It calls checkDayTrade, then
 * checkUnfilledOrder inside that call's block, then forbidOptions inside that block. callback is
 * called only from the innermost block, so whether each step goes on depends on how OrderModel
 * runs those blocks.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

/**
 * 查看当日交易提示
 */
internal class DayTradeNotice(private val context: Context,
                             private val isBuy: Boolean,
                             private val symbol: String,
                             private val isOption: Boolean,
                             private val expiry: Long,
                             private val strike: String,
                             private val right: String,
                             private val instantOrder: Boolean,
                             private val callback: () -> Unit): () -> Unit {
    override fun invoke() {
        OrderModel.checkDayTrade(context) {
            // The accountId and the flag that UnfilledOrderNotice passes are left to their default
            // values here.
            OrderModel.checkUnfilledOrder(context, symbol, isOption, expiry, strike, right, instantOrder = instantOrder) {
                OrderModel.forbidOptions(context, isBuy, symbol, expiry, strike, right, isOption) {
                    callback()
                }
            }
        }
    }
}
