/*
 * Wraps a list of short selling records as one header item.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.ShortSelling

data class StockHKDetailAnalysisHeaderData(val list:List<ShortSelling>)
