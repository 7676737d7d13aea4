package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar

import java.util.HashMap

/**
 * 功能：发现页 扎堆数据
 */
data class DiscoverUpcomingEventData(val dayAction: CorporateActionsCalendar.DayAction, val stockMarketMap: HashMap<String, StockMarket>)
