/*
 * Declares string keys for trade permissions, one for each stock market, US options and futures.
 */
package com.quaroza.tigertradeintl.app.config

const val HK_STOCK_TRADE = "hkStockTrade"

const val UK_STOCK_TRADE = "ukStockTrade"

const val US_STOCK_TRADE = "usStockTrade"

const val US_OPTION_TRADE = "usOptionTrade"

const val FUTURES_TRADE = "futuresTrade"
