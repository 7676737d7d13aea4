/*
 * Field-less item type, bound by StockDetailAnalysisEmptyViewBinder to show an empty analysis row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class StockDetailAnalysisEmptyData
