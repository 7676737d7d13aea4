/*
 * Holds the detailed PE and PB ratio data, both using one shape of dated series.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundamentalValDetailResponse(
    val peRatio: ValDetailRatioItem,
    val pbRatio: ValDetailRatioItem
) {
    /**
     * Market values and net income or assets each carry their own currency and unit strings, while
     * pePbs has none.
     */
    data class ValDetailRatioItem(
        /** 市值 */
        val marketValueCurrency: String,
        val marketValueUnit: String,
        val marketValues: List<FundamentalValItem>,
        val netIncomeAssetCurrency: String,
        val netIncomeAssetUnit: String,
        val netIncomeAssets: List<FundamentalValItem>,
        val pePbs: List<FundamentalValItem>
    )
}
