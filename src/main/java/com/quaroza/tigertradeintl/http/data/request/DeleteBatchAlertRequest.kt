/*
 * Lists alerts to delete in one request, each named by symbol.
 */
package com.quaroza.tigertradeintl.http.data.request

data class DeleteBatchAlertRequest(
    val items: List<DeleteAlertItemRequest>
) {
    data class DeleteAlertItemRequest(
        val symbol: String
    )
}
