/*
 * Fieldless item type bound by HKStockDetailPortAnalysisBuySellEmptyViewBinder to show an
 * empty-state row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class HKStockDetailPortAnalysisBuySellEmptyData
