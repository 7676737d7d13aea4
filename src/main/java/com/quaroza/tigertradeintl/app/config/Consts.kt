/*
 * Holds shared price and share-count caps, order book type keys and delays in milliseconds, such
 * as 2_000L for two seconds.
 */
package com.quaroza.tigertradeintl.app.config

const val MAX_STOCK_PRICE = 1.0E7
const val MAX_STOCK_SHARES_COUNT: Double = 1.0E9
const val STOP_LOSS_PERCENTAGE: Double = 0.08

const val ORDER_BOOK_TYPE_ARCA = "arca"
const val ORDER_BOOK_TYPE_TOTAL_VIEW = "total-view"

const val DOUBLE_CLICK_DELAY_MILLIS = 2_000L

const val REFRESH_PLACE_ORDER_PRICE_DETAIL_INTERVAL = 3_000L

const val SUBMIT_ORDER_REQUEST_DELAY_REFRESH = 1_000L
