/*
 * Wraps a status string with a transfer's own status and its creation time as a Long.
 */
package com.quaroza.tigertradeintl.http.data.response

import androidx.annotation.Keep

@Keep
data class TransferStatusResponse(
        val data: TransferStatusData,
        val status: String
) {
    @Keep
    data class TransferStatusData(
            val createdAt: Long,
            val status: String
    )
}
