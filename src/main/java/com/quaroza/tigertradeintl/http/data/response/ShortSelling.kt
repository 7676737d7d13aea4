package com.quaroza.tigertradeintl.http.data.response

/**
 * settlementDate stays a string; the counts are Long and the ratios Double.
 */
data class ShortSelling(
    val daysToCover: Double,  //覆盖天数
    val avgDailyVolume: Long,  //平均每日交易量
    val shortInterest:Long, //卖空股数
    val settlementDate:String, //日期
    val percentOfFloat:Double //卖空比率
)
