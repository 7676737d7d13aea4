/*
 * Builds and shows the same StockTradeDialog as ShowStockTradeDialogMarscoLambda, keeping the
 * fragment's paper-account flag in sync through the dialog's listener so later dialogs start from
 * the last choice.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog

class ShowStockTradeDialogOrderModelLambda (private val stockDetail: StockDetail, private val fragment: QuoteDetailUsFragment) : (Boolean) -> Unit {
    override fun invoke(canClick: Boolean) {
        // Passes canClick through only if the stock is not OTC, so canClick true on an OTC stock
        // still yields false.
        val dg = StockTradeDialog.newInstance(
                stockDetail.symbol, false, null, 0, null, false,
                stockDetail.etfLeveraged(), !stockDetail.isOTC() && canClick, null,
                fragment.isTradePaperAccount)
        dg.setOnStockTradeDialogListener(object : StockTradeDialog.OnStockTradeDialogListener {
            override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                fragment.isTradePaperAccount = isTradePaperAccount
            }
        })
        val fragmentManager = fragment.fragmentManager
        // A null manager skips showing silently.
        if (fragmentManager != null) {
            dg.show(fragmentManager, "StockTradeDialog")
        }
    }
}
