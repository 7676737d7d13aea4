/*
 * Carries no data. Its type alone matches it to WatchlistHKQuoteViewBinder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class WatchlistHKQuoteData
