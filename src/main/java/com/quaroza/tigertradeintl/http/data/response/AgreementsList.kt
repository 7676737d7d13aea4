/*
 * Response model with a success flag and a list of agreements, each giving an id, title and
 * version.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AgreementsList(
    val data: List<AgreementsItem>,
    val is_succ: Boolean
) {
    data class AgreementsItem(
        val version: String,
        val id: Int,
        val title: String
    )
}
