package com.quaroza.tigertradeintl.http.data.response

/**
 * One cash dividend record for a symbol, with every amount in its currency field.
 */
data class OmnibusDividends(
    val symbol: String, //股票代码
    val id: Long, //记录编号
    val currency: String,  //现金分红币种
    val totalAmount: Double, //现金分红金额 (不含税手续费)
    val amount: Double,//现金分红金额 (实发)
    val fee: Double, //税手续费
    val isPaid: Boolean,
    val execAt: Long, // 分红日
    val paidAt: Long,//分红入账日
    val createdAt: Long,
    val updatedAt: Long
)
