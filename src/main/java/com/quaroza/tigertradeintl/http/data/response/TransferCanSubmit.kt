/*
 * Wraps a status string with a flag saying whether a transfer can be submitted.
 */
package com.quaroza.tigertradeintl.http.data.response

import androidx.annotation.Keep

@Keep
data class TransferCanSubmit(
        val data: TransferCanSubmitData,
        val status: String
) {
    @Keep
    data class TransferCanSubmitData(
            val can_submit: Boolean
    )
}
