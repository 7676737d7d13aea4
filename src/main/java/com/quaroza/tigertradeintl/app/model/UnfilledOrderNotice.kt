/*
 * Runs OrderModel.checkUnfilledOrder for the contract as a no-argument function and calls callback
 * from its completion block. Unlike DayTradeNotice, it passes an explicit true flag and accountId,
 * and it skips the day-trade and option checks.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

/**
 * 查看未成交提示
 */
internal class UnfilledOrderNotice(private val context: Context,
                                  private val symbol: String,
                                  private val isOption: Boolean,
                                  private val expiry: Long,
                                  private val strike: String,
                                  private val right: String,
                                  private val accountId: String,
                                  private val instantOrder: Boolean,
                                  private val callback: () -> Unit): () -> Unit {
    override fun invoke() {
        OrderModel.checkUnfilledOrder(context, symbol, isOption, expiry, strike, right, true, accountId, instantOrder) {
            callback()
        }
    }
}
