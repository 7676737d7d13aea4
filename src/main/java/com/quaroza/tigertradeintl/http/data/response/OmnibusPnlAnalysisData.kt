package com.quaroza.tigertradeintl.http.data.response

data class OmnibusPnlAnalysisData(
    val summary: OmnibusSummary,
    val history: List<OmnibusAssetHistory>
) {
    /**
     * Maps each history entry to a chart point in the same order; empty history gives an empty
     * list.
     */
    val showPnlRatio: MutableList<PnlRatio> get() {
        val list = history.map {
            PnlRatio(
                pnlRatio = it.pnlPercentage,
                date = it.date
            )
        }.toMutableList()
        // A single point is repeated at the current time so that two points are shown
        if (list.size == 1) {
            list.add(PnlRatio(pnlRatio = list[0].pnlRatio, date = System.currentTimeMillis()))
        }
        return list
    }
}
