/*
 * Header row input for the holdings list's last-updated line and its link.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StockDetailETFConstituentHoldingHeaderData(
    val date: String,
    val symbol: String,  //用来传递到ETF构成变化页
    val isToSubPage: Boolean    //是否可执行跳转到ETF构成变化页操作
)
