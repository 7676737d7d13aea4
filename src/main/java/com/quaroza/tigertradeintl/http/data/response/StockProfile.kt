/*
 * Holds the profile text, two earnings series and a comparison stock, with getters that find each
 * series' highest and lowest weight.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * @Description: 个股详情
 */
data class StockProfile(
    val description: String?,
    val websiteUrl: String?,
    val business : String?,
    val stockEarnings: MutableList<EarningsBean>?,
    val compareEarnings: MutableList<EarningsBean>?,
    val compareStock: CompareStockBean?
) {
    /**
     * Each getter rescans its list on every read; a null or empty list gives 0.0,
     * indistinguishable from a real zero weight.
     */
    val maxCompanyEarning: Double
        get() = stockEarnings?.maxByOrNull { it.weight }?.weight ?: 0.0
    val minCompanyEarning: Double
        get() = stockEarnings?.minByOrNull { it.weight }?.weight ?: 0.0
    val maxIndexEarning: Double
        get() = compareEarnings?.maxByOrNull { it.weight }?.weight ?: 0.0
    val minIndexEarning: Double
        get() = compareEarnings?.minByOrNull { it.weight }?.weight ?: 0.0
    data class EarningsBean(
        val period: String, val weight: Double
    )

    data class CompareStockBean(
        val symbol: String, val name: String
    )
}
