/*
 * Holds a decoded message preview: code, status, and one MessageItem per column.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PreviewMessageResponse(
    val `data`: List<MessageItem>,
    val code: Int,
    val status: Int
) {
    data class MessageItem(
        val columnId: Int,
        val gmtCreate: Long,
        val unmarkSize: Int,
        val message: String
    )
}
