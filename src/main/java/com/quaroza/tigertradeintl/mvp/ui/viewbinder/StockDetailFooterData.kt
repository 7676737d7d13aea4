/*
 * Flag read by the footer binder: true hides the end view.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StockDetailFooterData(val hasMore: Boolean = false)
