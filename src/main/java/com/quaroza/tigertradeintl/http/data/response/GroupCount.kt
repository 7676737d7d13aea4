package com.quaroza.tigertradeintl.http.data.response

/**
 * One entry per group; rank and count are plain Ints with no range enforced.
 */
data class GroupCount(
    val group: String,  // 分组标识
    val name: String,   // 分组的名称
    val rank: Int,      // 分组的排名
    val count: Int      // 分组内的数量
)
