package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * The header of an OB P&L page while only its symbol is known.
 */
class ObStockPnlInit(val symbol: String)
