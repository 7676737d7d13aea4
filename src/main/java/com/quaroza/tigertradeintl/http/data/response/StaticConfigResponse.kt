/*
 * Carries configurable link URLs for account actions. Every link may be null, so callers must
 * handle its absence.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * 各种链接地址
 */
data class StaticConfigResponse(
    val link: StaticConfigLink
) {
    data class StaticConfigLink(
        val reset_password: String?,
        val deposit: String?,
        val withdraw: String?,
        val funding_history: String?,
        val acats: String?,
        val acats_history: String?
    )
}
