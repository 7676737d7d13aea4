package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * 功能：loading 数据
 */
class DiscoverUpcomingEventsLoadingData
