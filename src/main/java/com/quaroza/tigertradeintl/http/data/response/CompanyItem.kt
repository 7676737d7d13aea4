/*
 * Holds a status, numeric id and title for one company entry.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CompanyItem(
        val status: String,
        val id: Int,
        val title: String
)
