/*
 * Field-less marker item whose presence in the list produces the empty row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class TradeStockPnlEmptyData
