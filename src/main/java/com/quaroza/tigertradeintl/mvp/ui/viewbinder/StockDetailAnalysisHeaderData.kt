/*
 * Carries the short-selling list that the analysis header hands to both of its charts.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.ShortSelling

data class StockDetailAnalysisHeaderData(val list: List<ShortSelling>)
