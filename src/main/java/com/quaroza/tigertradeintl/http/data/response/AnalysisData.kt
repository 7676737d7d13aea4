/*
 * Groups an account summary with dated profit ratios and asset history, and showPnlRatio derives
 * fresh copies of the ratios, padding a single point so the list has two entries.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AnalysisData(
    val summary: AnalysisSummary,
    val pnlRatios: List<PnlRatioData>,
    val assetHistory: List<AssetHistoryData>
) {
    data class AnalysisSummary(
        var pnlRatio: Double,
        val currency: String,
        val netLiq: Double,
        val pnl: Double,
        val annualizedReturn: Double,
        val latestAssetDate: Long,
    )
    data class PnlRatioData(
        val date: Long,
        var pnlRatio: Double,
        val isCurrentYear: Boolean = false
    )
    data class AssetHistoryData(
        val tradeDate: Long,
        val change: Double,
        val currency: String,
        val netLiquidity: Double,
        val changeRatio: Double,
        val isCurrentYear: Boolean = false
    )

    val showPnlRatio: List<PnlRatioData> get() {
        /**
         * The copies drop isCurrentYear and use its default of false, and editing them leaves
         * pnlRatios untouched.
         */
        val result = pnlRatios.map { PnlRatioData(it.date, it.pnlRatio)  }.toMutableList()
        // A single data point is repeated with the current time as its date
        if(result.size == 1) {
            // An empty list stays empty and two or more points keep their count.
            result.add(PnlRatioData(System.currentTimeMillis(),pnlRatios[0].pnlRatio))
        }
        return result
    }
}
