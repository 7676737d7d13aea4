/*
 * Pairs a shareholder count with its period end date as Long.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ShareHolderNum(
    val num: Int,  //股东人数
    val periodEndDate: Long  //日期
)
