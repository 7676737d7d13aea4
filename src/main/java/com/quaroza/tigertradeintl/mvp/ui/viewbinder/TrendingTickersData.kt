/*
 * Mutable row model for one trending-ticker item; a null change or rise flag gives neutral
 * display.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class TrendingTickersData(
    var symbol: String,
    var name: String,
    var price: String,
    var change: String?,
    var isChangeRise: Boolean?,
    var category: String,
    var onClick: () -> Unit /* 点击事件 */,
    var tag: String? = null /* 用于刷新recyclerView时更新不同样式 */
)
