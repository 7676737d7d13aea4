/*
 * Data classes for an ETF topic: the fund's price, fee rate and earnings figures, plus a nested
 * holdings table whose header list and stock rows may each be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ETFTopicResponse(
    val symbol: String,			        // symbol
    val name: String,					// etf名
    val latestPrice: Double?,			        // 最新价格
    val expenseRatio: Double?,			//基金费率
    val todayEarning: Double?,
    val threeMonthEarning: Double?,
    val oneYearEarning: Double?,
    val divideRate: Double?,
    val holdings: ETFTopicHoldings
) {

    /**
     * Holdings table; both headers and data are nullable, so callers must handle a missing header
     * list or stock list.
     */
    data class ETFTopicHoldings(
        val name: String,
        val headers: List<String>?,          // 表头定义
        val data: List<HoldingStock>?       // 股票数据
    ) {

        /**
         * One row of holdings; only market may be null, while weight is a non-null Double.
         */
        data class HoldingStock(
            val market: String?,
            val name: String,         // 股票的名称
            val weight: Double,       // 股票的权重
            val symbol: String        // 股票的代码
        )

    }

}
