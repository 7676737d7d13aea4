/*
 * Wraps an index snapshot whose gt, eq and lt counts yield above and below percentages.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HKMarketIndexPerateResponse(
        val ret: Int,
        val serverTime: Long,
        val item: HKIndexAvgPeItems
){
        data class HKIndexAvgPeItems(
                val symbol:String,
                val date: String,
                val avgPeRate: Double,
                val gt: Int,
                val eq: Int,
                val lt: Int,
                val items: List<HKIndexAvgPeItem>
        ) {
                /**
                 * Shared denominator for both ratios.
                 */
                private val allConstituent
                        get() = gt + eq + lt

                /**
                 * Float division: a gt of 30 out of a total of 100 gives 30.0, and all-zero counts
                 * give NaN rather than an exception.
                 */
                val aboveRatio
                        get() = gt.toFloat() / allConstituent * 100

                /**
                 * The eq count enters neither ratio, so the two ratios add up to less than 100
                 * whenever eq is positive.
                 */
                val belowRatio
                        get() = lt.toFloat() / allConstituent * 100
        }

        data class HKIndexAvgPeItem(
                val date: String,
                val avgPeRate: Double,
                val marketAvgPeRate: Double,
        )
}
