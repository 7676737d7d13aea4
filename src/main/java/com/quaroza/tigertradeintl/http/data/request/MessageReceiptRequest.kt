/*
 * Batches message actions under one pushId with a single receiptTime.
 */
package com.quaroza.tigertradeintl.http.data.request

data class MessageReceiptRequest(
    val pushId: String,
    val messageId: List<Long>,
    val actionTime: List<Long>,
    val actionType: List<Int>,
    val receiptTime: Long
)
