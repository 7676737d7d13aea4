/*
 * Handles a click on a row of the loss top-five list by opening the P&L detail screen, choosing
 * its arguments by whether the item is an option.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View

import com.quaroza.tigertradeintl.http.data.response.Top5Rank
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity

internal class TradeAccountAnalysisFragmentUpdateLossTop5Click(private val topItem: Top5Rank.TopItem, private val fragment: TradeAccountAnalysisFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (topItem.isOption()) {
            // Options are looked up by their option key, with true passed as the third argument
            // only on this path.
            openPnlDetailActivity(fragment.context, topItem.optionKey, true)
        } else {
            openPnlDetailActivity(fragment.context, topItem.symbol, isHK = topItem.isHK())
        }
    }
}
