/*
 * Carries four error fields, all nullable, so any of them may be absent.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ValidateVirtualAccountExpireData(
        val error: String?,
        val error_code: Int?,
        val error_message: String?,
        val error_description: String?
)
