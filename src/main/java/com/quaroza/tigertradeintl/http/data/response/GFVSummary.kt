/*
 * Holds a restriction flag, its trigger count, and lifting timestamp.
 */
package com.quaroza.tigertradeintl.http.data.response

data class GFVSummary(
    val liftingTimestamp: Long,  // 限制解除时间戳
    val triggerCount: Int,       // 触发次数
    val restricted: Boolean      // 是否受限
)
