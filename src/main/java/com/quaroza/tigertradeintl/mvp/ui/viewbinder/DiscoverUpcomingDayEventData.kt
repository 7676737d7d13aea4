/*
 * Pairs one corporate action from an upcoming day with a map of StockMarket values keyed by
 * string, as one list item.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar

import java.util.HashMap

data class DiscoverUpcomingDayEventData(
        val action: CorporateActionsCalendar.DayAction.ActionBean,
        val stockMarketMap: HashMap<String, StockMarket>)
