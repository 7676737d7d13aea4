/*
 * Pairs an errcode and errmsg with an IsEsopUserData payload that may be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class IsEsopUserResponse(
    val errcode: Int,
    val errmsg: String,
    val data: IsEsopUserData?,
)
