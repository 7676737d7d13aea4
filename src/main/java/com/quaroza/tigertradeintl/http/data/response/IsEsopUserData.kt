/*
 * Carries one nullable esop_user flag, so readers must handle null as well as true and false.
 */
package com.quaroza.tigertradeintl.http.data.response

data class IsEsopUserData(
    val esop_user: Boolean?,
)
