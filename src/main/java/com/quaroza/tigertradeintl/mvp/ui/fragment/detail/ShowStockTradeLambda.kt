/*
 * When invoked with whether an account must be chosen, opens the stock trade dialog for a stock.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog

internal class ShowStockTradeLambda(val stockDetail: StockDetail, val fragment: QuoteDetailHkFragment) : (Boolean) -> Unit {
    override fun invoke(needChooseAccount: Boolean) {
        // Account choice is forced off for OTC stocks, and a null currency falls back to "HKD".
        StockTradeDialog.newInstance(
                stockDetail.symbol, false, null, 0, null, true, stockDetail.etfLeveraged(), (!stockDetail.isOTC() && needChooseAccount), stockDetail.currency
                        ?: "HKD", false).show(fragment.childFragmentManager, "StockTradeDialog")
    }

}
