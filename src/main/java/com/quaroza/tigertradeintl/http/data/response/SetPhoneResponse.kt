/*
 * Pairs a success flag with error details returned when setting phone.
 */
package com.quaroza.tigertradeintl.http.data.response

data class SetPhoneResponse(
    val data:SetPhoneErrorInfo,
    val is_succ:Boolean
) {
    /**
     * Error details: a numeric code plus three non-null text fields.
     */
    data class SetPhoneErrorInfo(
        val error_description:String,
        val error_message:String,
        val error_code:Int,
        val error: String
    )
}
