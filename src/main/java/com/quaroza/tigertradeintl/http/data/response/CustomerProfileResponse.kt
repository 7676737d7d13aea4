/*
 * Pairs a success flag with a non-null customer profile payload.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CustomerProfileResponse( val is_succ:Boolean, val data:CustomerProfile)
