package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * 功能：发现页 扎堆空数据项
 */
class DiscoverUpcomingEventsEmptyData
