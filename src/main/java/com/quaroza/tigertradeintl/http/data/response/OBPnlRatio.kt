/*
 * Holds a pnlRatio, its date as a Long and an isCurrentYear flag, all reassignable.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OBPnlRatio(
    var pnlRatio:Double,
    var date:Long,
    var isCurrentYear:Boolean
)
