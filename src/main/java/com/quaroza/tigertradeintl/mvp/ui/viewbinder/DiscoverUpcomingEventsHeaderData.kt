package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * 功能：发现页 扎堆数据头
 */
class DiscoverUpcomingEventsHeaderData
