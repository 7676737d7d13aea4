/*
 * Holds one alert rule from the server, with its trigger condition, on/off state, note, frequency
 * and optional version.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AlertItem(
    val id: Long,
    val timestamp: Long,
    val category: Int,         // 提醒逻辑
    val alertType: Int,        // 分类
    val condition: Condition,
    val enable: Boolean,       // 是否启用
    val message: String?,      // 备注
    val frequency: String,     // 提醒频次
    val version: Int?          // 版本号
)
