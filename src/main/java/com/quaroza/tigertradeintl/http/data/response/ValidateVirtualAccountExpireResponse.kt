/*
 * Pairs a success flag with non-null expiry validation error data.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ValidateVirtualAccountExpireResponse(
    val is_succ: Boolean,
    val data: ValidateVirtualAccountExpireData
)
