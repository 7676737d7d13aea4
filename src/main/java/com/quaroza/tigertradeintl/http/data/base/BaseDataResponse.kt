package com.quaroza.tigertradeintl.http.data.base

/**
 * {
“data”：notbull,       
“msg”: “”,                          
“ret”: 1,                         
“serverTime”: 1569559736855           
}
 */
data class BaseDataResponse<out T>(
    val ret: Int,
    val msg: String?,
    val serverTime: Long,
    val data: T
)
