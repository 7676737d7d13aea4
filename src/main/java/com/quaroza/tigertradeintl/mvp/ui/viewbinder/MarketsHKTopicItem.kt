/*
 * Row data for one stock; price and change ratio stay strings until binding.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MarketsHKTopicItem(
    val symbol: String,
    val name: String,
    val price: String,
    val changeRatio: String,
    val star: Boolean
)
