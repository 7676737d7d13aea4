/*
 * Holds one stock's price move and profit-and-loss figures, with preformatted text for price,
 * change and ratio; only the unrealized stock and option parts may be null.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class ObStockPnlDetail(
    val name: String,
    val lastPrice: Double,
    val change: Double,
    val ratio: Double,
    val realizedPnl: Double,
    val realizedStock: Double,
    val realizedOption: Double,
    val unrealizedPnl: Double,
    val unrealizedStock: Double?,
    val unrealizedOption: Double?,
    val lastPriceText: String,
    val changeText: String,
    val ratioText: String,
    val symbol: String
)
