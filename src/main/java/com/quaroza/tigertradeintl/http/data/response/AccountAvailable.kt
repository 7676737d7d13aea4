/*
 * Success flag plus entries, each giving license, allow_singpass flag, name and value.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AccountAvailable(
    val data: List<AvailableInfo>,
    val is_succ: Boolean
) {
    data class AvailableInfo(
        val license: String,
        val allow_singpass: Boolean,
        val name: String,
        val value: String,
    )
}
