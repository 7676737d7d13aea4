package com.quaroza.tigertradeintl.http.data.base

/**
 * OpenBroker的数据格式
 *
 * {
     * "msg": "",
     * "data": { // notbull
     * },
     * "status": 1,
     * "ret": 1,
     * "timestamp": 1569559736
 * }
 */
data class BaseDataOBResponse<out T>(val ret: Int, val status: String, val msg: String, val data: T, val timestamp: Long)
