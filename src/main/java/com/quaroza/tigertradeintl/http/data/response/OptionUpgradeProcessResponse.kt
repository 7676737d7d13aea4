/*
 * Carries an option-upgrade result as a success flag with optional status data.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OptionUpgradeProcessResponse(
    val data: OptUpgProcessData?,
    val is_succ: Boolean
) {
    data class OptUpgProcessData(val opt_status: String?, val error_description: String)
}
