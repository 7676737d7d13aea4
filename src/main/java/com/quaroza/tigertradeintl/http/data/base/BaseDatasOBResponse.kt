package com.quaroza.tigertradeintl.http.data.base

/**
 * OpenBroker的数据格式
 *
 * {
     * "msg": "",
     * "data": [] // List<T>,
     * "status": 1,
     * "timestamp": 1569559736
 * }
 */
data class BaseDatasOBResponse<out T>(val status: String, val msg: String, val data: List<T>, val timestamp: Long)
