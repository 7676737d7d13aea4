package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * Other values match no branch in the header binder, so no icon is set.
 */
data class TradeStockPnlHeaderData(val usSortState: Int) // 美股排序 0 不排序 1 升序 2 降序
