/*
 * One global markets row: display strings plus optional JSON chart data keyed by symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.google.gson.JsonObject

data class MarketsGlobalContent(  val symbol: String,
                                  val name: String,
                                  val price: String,
                                  val change: String,
                                  val thumb: JsonObject?
)
