package com.quaroza.tigertradeintl.app.config

/**
 * 首页tab页
 *
 *  @event    事件
 *  @position 跳转的位置
 */
data class HomeEvent(
  val event: String,
  val position: Int
)
