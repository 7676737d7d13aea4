/*
 * Holds an ETF profile payload and turns its holdings, sectors and earnings into display text:
 * per-period weight lookups, signed percentages and localized summary lines built from format
 * resources.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class ETFProfileResponse(
    val description : String,
    val issuer: String?,
    val holdings : List<Holding>,
    val sectors: List<Sector>,
    val earnings: List<Earning>,
    val spyEarnings: List<Earning>
){
    /**
     * No data means an empty earnings list on either side plus empty holdings and sectors, so
     * holdings alone still count as data.
     */
    fun haveNoData() = (earnings.isCollectionEmpty() || spyEarnings.isCollectionEmpty()) && holdings.isCollectionEmpty() && sectors.isCollectionEmpty()

    /**
     * A missing period yields 0.0, indistinguishable from a real zero weight; with duplicate
     * periods the first match wins.
     */
    fun getWeightByPeriod(earnings: List<Earning>, period: String) = earnings.find { it.period == period }?.weight ?: 0.0

    /**
     * Zero and positive weights get a leading plus; negatives get no prefix here.
     */
    fun getWeightText(weight: Double) = (if (weight >= 0) "+" else "") + NumberUtil.doubleToPercentText(weight)

    fun getHoldingsWeightText() : String {
        // Only the first ten holdings, in list order, are summed.
        val sum = holdings.take(10).sumOf { it.weight }
        return String.format(getCompatString(R.string.detail_etf_holdings_percent), NumberUtil.doubleToPercentText(sum))
    }

    fun getSectorsWeightText() : String {
        val sum = sectors.sumOf { it.weight }
        return String.format(getCompatString(R.string.detail_etf_sectors_percent), sectors.size, NumberUtil.doubleToPercentText(sum))
    }

    companion object {
        private const val NUMBER_THRESHOLD_HIGH = 1.001
        private const val NUMBER_THRESHOLD_LOW = 1.0
    }

    data class Holding(
        val weight: Double,
        val symbol: String?,
        val name: String,
        val market: String?,
    ) {
        fun getBarLabelText() =  name + if (symbol.isNullOrEmpty()) "" else " ($symbol)"
    }

    data class Sector(
        val weight: Double,
        val name: String
    ) {
        fun getWeightText() = NumberUtil.doubleToPercentText(weight)
    }

    data class Earning(
        val weight: Double,
        val period: String
    )
}
