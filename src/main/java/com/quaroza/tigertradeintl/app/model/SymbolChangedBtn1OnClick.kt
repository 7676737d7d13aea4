package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.StockDetail

internal class SymbolChangedBtn1OnClick(
    private val onSwitchSymbol: (targetSymbol: String) -> Unit,
    private val stockDetail: StockDetail
) : (() -> Unit) -> Unit {
    /**
     * Requires symbolChange to be non-null; otherwise this throws before switching symbol or
     * closing.
     */
    override fun invoke(cancelDialog: () -> Unit) {
        onSwitchSymbol(stockDetail.symbolChange!!.newSymbol)
        cancelDialog()
    }
}
