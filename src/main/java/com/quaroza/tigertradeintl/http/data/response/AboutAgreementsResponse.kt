/*
 * Response with a success flag and agreement entries, each giving id, version and title.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AboutAgreementsResponse(
    val is_succ: Boolean,
    val data: List<AboutAgreement>
) {
    data class AboutAgreement(
        val id: Int,
        val version: String,
        val title: String
    )
}
