package com.quaroza.tigertradeintl.widget.orderbook.marketdepth

/**
 * Bar data structure
 */
data class MarketDepthData(
        var price: Double, //价格
        var size: Int = 0, // 数量
        var totalVolume: Int = 0, // 累计数量
        var totalValue: Double = 0.0, // 累计金额
        var isBid: Boolean, // 是否是买盘
        var isFake: Boolean = false // 是否是虚假订单
)
