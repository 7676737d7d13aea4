/*
 * Pairs a success flag with a nested error description string.
 */
package com.quaroza.tigertradeintl.http.data.response

data class SubmitOptUpgResponse(val data: SubmitOptUpgData, val is_succ: Boolean){
    data class SubmitOptUpgData(
        val error_description: String
    )
}
