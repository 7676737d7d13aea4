package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * The "all constituents" footer of an index: its name and symbol.
 */
class StockDetailConstituentFooterData(val name: String, val symbol: String)
