/*
 * Holds a code, a status and a message from a response.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseCommunityResponse(val code: Int, val status: Int, val message: String)
