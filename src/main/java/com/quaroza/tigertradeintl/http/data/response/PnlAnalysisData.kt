/*
 * Groups profit-and-loss analysis results, and showPnlRatio returns the ratio series, padding a
 * one-point series out to two points.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PnlAnalysisData(
    val summary: Summary,
    val pnlRatio: MutableList<PnlRatio>,
    val ranking: Ranking,
    val assetHistory: List<AssetHistory>,
    val profitRank: Top5Rank,
    val lossRank: Top5Rank,
    val winRatio: WinRatio
) {
    val showPnlRatio: List<PnlRatio>
        get() {
            // A lone entry is repeated, stamped with the current time
            pnlRatio.apply {
                // Empty or longer lists are returned unchanged.
                if (size == 1) {
                    // Adds to pnlRatio itself, so later reads see size two and add nothing.
                    add(PnlRatio(this[0].pnlRatio, System.currentTimeMillis()))
                }
            }
            return pnlRatio
        }
}
