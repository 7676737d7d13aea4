/*
 * Handles the bottom bar's trade tap: passes the stock detail and the next-step callback to
 * OrderModel.isDelisted, then logs the "stockdetail_trade" analytics event.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel

internal class InitBottomBarTradeClick(val fragment: QuoteDetailUsFragment) : () -> Unit {
    override fun invoke() {
        OrderModel.isDelisted(fragment.context, fragment.stockDetail, InitBottomBarTradeNext(this))
        FirebaseAnalyticsModel.logEvent("stockdetail_trade")
    }
}
