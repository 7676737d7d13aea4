/*
 * Carries one stock's quote snapshot as an immutable value with no logic of its own. Nested types
 * such as HourTrading, Notice, Split and IPODetail are nullable, so readers must handle their
 * absence.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * As a data class, equality covers every property, timestamp included, so two snapshots of the
 * same symbol taken at different times are unequal. Flags like halted, tradingStatus and
 * marketStatusCode are plain Int values with no range checked here.
 */
data class StockDetailResponse(
    val symbol: String,
    val market: String,
    val secType: String,
    val nameCN: String,
    val latestPrice: Double,
    val timestamp: Long,
    val preClose: Double,
    val halted: Int, // 是否停盘
    val hourTrading: HourTrading?,
    val delay: Int,
    val floatShares: Long,
    val shares: Long,
    val eps: Double,
    val marketStatus: String,
    val change: Double,
    val latestTime: String,
    val open: Double,
    val high: Double,
    val low: Double,
    val volume: Long,
    val amount: Double,
    val amplitude: Double,
    val askPrice: Double,
    val bidPrice: Double,
    val askSize: Int,
    val bidSize: Int,
    val exchange: String?,
    val shortable: Double,
    val etf: Double,
    val adrRate: Double?,
    val notice: Notice?,
    val nextMarketStatus: NextMarketStatus?,
    val tradingStatus: Int,
    val split: Split?,
    val symbolChange: SymbolChange?,
    val rights: Rights?,
    val listingDate: Long?,
    val adjPreClose: Double,
    val ipoDetail: IPODetail?,
    val auction: Int?,
    val marketStatusCode: Int
)
