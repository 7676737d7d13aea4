package com.quaroza.tigertradeintl.http.data.response

/**
 * 获取重置状态
 * accountId：账户ID
 * resetStatus: 状态
 * lastResetDate：最后重置日期
 * updatedAt：最后更新时间
 * createdAt：创建时间
 * allowedReset：允许重置标记
 */
data class PDTResetStatus(
    val accountId: Long,
    val resetStatus: String,
    val lastResetDate: String,
    val updatedAt: Long,
    val createdAt: Long,
    val allowedReset: Boolean
)
