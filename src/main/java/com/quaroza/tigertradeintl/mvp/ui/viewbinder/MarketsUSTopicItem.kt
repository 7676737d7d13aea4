/*
 * Row data for one stock in a US market topic list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class MarketsUSTopicItem(
    val topicId: String,
    val symbol: String,
    val name: String,
    val price: Double,
    val changeRatio: Double,
    val star: Boolean,
)
